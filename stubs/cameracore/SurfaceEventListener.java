// Stand-in for CameraX's SurfaceRequest.TransformationInfoListener.
package cameracore;

public interface SurfaceEventListener {
    void onSurfaceEvent(SurfaceEvent event);
}
