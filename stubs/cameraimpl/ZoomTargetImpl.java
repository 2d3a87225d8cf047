// Stand-in for CameraX's camera control: keeps the zoom ratio it is set to.
package cameraimpl;

public final class ZoomTargetImpl implements ZoomTarget {
    public float zoomRatio = 1f;

    public void applyZoom(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }
}
