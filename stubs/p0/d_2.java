// Stand-in for CameraX's CameraInfoUnavailableException.
package p0;

public class d_2 extends Exception {
}
