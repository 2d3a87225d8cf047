// Stand-in for CameraX's ImageProxy: one camera frame.
package camera;

public final class CameraImage {
}
