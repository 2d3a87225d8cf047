// Stand-in for CameraX's ResolutionInfo value: resolution, crop rect and rotation.
package d0;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

public final class g_2 {
    private final Size size;
    private final Rect rect;
    private final int rotation;

    public g_2(Size size, Rect rect, int rotation) {
        this.size = size;
        this.rect = rect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && size.equals(((g_2) o).size) && rect.equals(((g_2) o).rect) && rotation == ((g_2) o).rotation;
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
