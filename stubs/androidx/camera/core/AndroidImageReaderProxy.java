// Stand-in for CameraX's AndroidImageReaderProxy: the camera's frames queue here until read.
package androidx.camera.core;

import android.media.Image;
import android.view.Surface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class AndroidImageReaderProxy implements ImageReaderProxy {
    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final ArrayDeque<Image> frames = new ArrayDeque<>();
    private OnImageAvailableListener listener;
    private Executor executor;

    public AndroidImageReaderProxy(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
    }

    // The camera delivers a frame.
    public synchronized void add(Image image) {
        // The queue is not capped at maxImages here, whereas a platform ImageReader holds at most
        // maxImages images.
        frames.add(image);
        OnImageAvailableListener l = listener;
        if (l != null) {
            executor.execute(() -> l.onImageAvailable(this));
        }
    }

    // Older frames are dropped (closed).
    public synchronized ImageProxy acquireLatestImage() {
        while (frames.size() > 1) {
            frames.poll().close();
        }
        return acquireNextImage();
    }

    public synchronized ImageProxy acquireNextImage() {
        Image image = frames.poll();
        return image == null ? null : new AndroidImageProxy(image);
    }

    public synchronized void close() {
        while (!frames.isEmpty()) {
            frames.poll().close();
        }
        clearOnImageAvailableListener();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    // Frames come from the camera stand-in, not from a Surface.
    public Surface getSurface() {
        // CameraX returns the wrapped ImageReader's Surface instead.
        return null;
    }

    public int getImageFormat() {
        return format;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }

    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
