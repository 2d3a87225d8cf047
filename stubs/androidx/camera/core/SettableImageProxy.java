// Stand-in for CameraX's SettableImageProxy: an image seen with its own size and metadata.
package androidx.camera.core;

import android.util.Size;

public final class SettableImageProxy implements ImageProxy {
    private final ImageProxy image;
    private final Size size;
    private final ImageInfo info;

    public SettableImageProxy(ImageProxy image, Size size, ImageInfo info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    public int getWidth() {
        // A null size throws here, unlike CameraX, which then uses the wrapped image's own size.
        return size.getWidth();
    }

    public int getHeight() {
        return size.getHeight();
    }

    public ImageInfo getImageInfo() {
        return info;
    }

    public PlaneProxy[] getPlanes() {
        return image.getPlanes();
    }

    public void close() {
        image.close();
    }
}
