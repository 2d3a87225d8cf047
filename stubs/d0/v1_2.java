// Stand-in for CameraX's SettableImageProxy: an image seen with its own size and metadata.
package d0;

import android.util.Size;

public final class v1_2 implements e1_2 {
    private final e1_2 image;
    private final Size size;
    private final p0.b_2 info;

    public v1_2(e1_2 image, Size size, p0.b_2 info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    public int getWidth() {
        return size.getWidth();
    }

    public int getHeight() {
        return size.getHeight();
    }

    public p0.b_2 f() {
        return info;
    }

    public d1_2[] getPlanes() {
        return image.getPlanes();
    }

    public void close() {
        image.close();
    }
}
