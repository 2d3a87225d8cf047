// Stand-in for CameraX's CameraIdentifier: names one camera by its id.
package androidx.camera.core;

public final class CameraIdentifier {
    private final String id;

    public CameraIdentifier(String id) {
        this.id = id;
    }

    // The secondary camera id and the compatibility id are not used by this stand-in.
    public static CameraIdentifier create(String primaryCameraId, String secondaryCameraId, Object compatibilityId) {
        return new CameraIdentifier(primaryCameraId);
    }

    public String getInternalId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraIdentifier && id.equals(((CameraIdentifier) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
