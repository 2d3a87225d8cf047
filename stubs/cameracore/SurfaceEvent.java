// Stand-in for CameraX's SurfaceRequest.TransformationInfo: the rotation the preview surface needs.
package cameracore;

public final class SurfaceEvent {
    public final int rotation;

    public SurfaceEvent(int rotation) {
        this.rotation = rotation;
    }
}
