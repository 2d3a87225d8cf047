// Stand-in for CameraX's ResolutionInfo.ResolutionInfoInternal value: resolution, crop rect and rotation.
package androidx.camera.core;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

public final class ResolutionInfoInternal {
    private final Size size;
    private final Rect rect;
    private final int rotation;

    /**
     * No null checks here, whereas CameraX's AutoValue builder rejects a null resolution or crop
     * rect.
     */
    public ResolutionInfoInternal(Size size, Rect rect, int rotation) {
        this.size = size;
        this.rect = rect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResolutionInfoInternal && size.equals(((ResolutionInfoInternal) o).size) && rect.equals(((ResolutionInfoInternal) o).rect) && rotation == ((ResolutionInfoInternal) o).rotation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, rect, rotation);
    }

    @Override
    public String toString() {
        return "ResolutionInfoInternal{resolution=" + size + ", cropRect=" + rect + ", rotationDegrees=" + rotation + "}";
    }
}
