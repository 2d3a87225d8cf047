// Stand-in for CameraX's platform image-reader proxy: the camera's frames queue here until read.
package a3;

import android.media.Image;
import android.view.Surface;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class a_2 implements j0.n1_2 {
    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final ArrayDeque<Image> frames = new ArrayDeque<>();
    private j0.f1_2 listener;
    private Executor executor;

    public a_2(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
    }

    // The camera delivers a frame.
    public synchronized void add(Image image) {
        frames.add(image);
        j0.f1_2 l = listener;
        if (l != null) {
            executor.execute(() -> l.a(this));
        }
    }

    // Older frames are dropped (closed).
    public synchronized d0.e1_2 acquireLatestImage() {
        while (frames.size() > 1) {
            frames.poll().close();
        }
        return z();
    }

    public synchronized d0.e1_2 z() {
        Image image = frames.poll();
        return image == null ? null : new b_2(image);
    }

    public synchronized void close() {
        while (!frames.isEmpty()) {
            frames.poll().close();
        }
        o();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    // Frames come from the camera stand-in, not from a Surface.
    public Surface getSurface() {
        return null;
    }

    public int k() {
        return format;
    }

    public int x() {
        return maxImages;
    }

    public synchronized void o() {
        listener = null;
        executor = null;
    }

    public synchronized void e(j0.f1_2 listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
