// Stand-in for CameraX's CameraControl.
package cameraimpl;

public interface ZoomTarget {
}
