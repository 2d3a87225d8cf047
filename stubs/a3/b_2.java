// Stand-in for CameraX's AndroidImageProxy: a platform Image seen as an ImageProxy.
package a3;

import android.media.Image;
import app.util.MultiHolder;

public final class b_2 implements d0.e1_2 {
    private final Image image;

    b_2(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public p0.b_2 f() {
        return new p0.b_2(new ea.a0_2(j0.n2_2.b, image.getTimestamp(), j0.n2_2.b));
    }

    public d0.d1_2[] getPlanes() {
        Image.Plane[] planes = image.getPlanes();
        d0.d1_2[] out = new d0.d1_2[planes.length];
        for (int i = 0; i < planes.length; i++) {
            out[i] = new MultiHolder(planes[i], 3);
        }
        return out;
    }

    public void close() {
        image.close();
    }
}
