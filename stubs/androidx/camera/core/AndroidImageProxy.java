// Stand-in for CameraX's AndroidImageProxy: a platform Image seen as an ImageProxy.
package androidx.camera.core;

import android.media.Image;
import androidx.camera.core.impl.TagBundle;
import app.util.MultiHolder;

public final class AndroidImageProxy implements ImageProxy {
    private final Image image;

    AndroidImageProxy(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public ImageInfo getImageInfo() {
        return new ImageInfo(new ImmutableImageInfo(TagBundle.EMPTY_BUNDLE, image.getTimestamp(), TagBundle.EMPTY_BUNDLE));
    }

    /**
     * Wraps the planes anew on each call, whereas CameraX builds them once in its constructor.
     */
    public PlaneProxy[] getPlanes() {
        Image.Plane[] planes = image.getPlanes();
        PlaneProxy[] out = new PlaneProxy[planes.length];
        for (int i = 0; i < planes.length; i++) {
            out[i] = new MultiHolder(planes[i], 3);
        }
        return out;
    }

    public void close() {
        image.close();
    }
}
