// Stand-in for CameraX's ImageReaderProxy: queues the camera's images and notifies its listener on its executor.
package cameraimpl;

import camera.CameraImage;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class ImageSource {
    final ArrayDeque<CameraImage> images = new ArrayDeque<>();
    ImageReadyListener listener;
    Executor executor;

    public void setOnImageAvailableListener(ImageReadyListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    // Called by the camera for each captured image.
    public void post(CameraImage image) {
        synchronized (images) {
            images.add(image);
        }
        executor.execute(() -> listener.onImageReady(this));
    }

    public CameraImage acquireNextImage() {
        synchronized (images) {
            return images.poll();
        }
    }
}
