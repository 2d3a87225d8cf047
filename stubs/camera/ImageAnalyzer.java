// Stand-in for CameraX's non-blocking image analyzer: keeps the newest frame while one is posted, analyzes it after.
package camera;

import app.hls.period.DispatchRunnable;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class ImageAnalyzer {
    public final Object lock = new Object();
    public CameraImage postedImage;
    public CameraImage cachedImage;
    final Executor executor;
    final Consumer<CameraImage> analyzer;

    public ImageAnalyzer(Executor executor, Consumer<CameraImage> analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    // Called with each new frame: analyzed at once unless one is posted, else cached in place of an older one.
    public void onImageAvailable(CameraImage image) {
        synchronized (lock) {
            if (postedImage != null) {
                cachedImage = image;
                return;
            }
        }
        analyze(image);
    }

    public void analyze(CameraImage image) {
        postedImage = image;
        analyzer.accept(image);
    }

    // Called when the analyzer closes the posted image.
    public void onPostedImageClosed() {
        executor.execute(new DispatchRunnable(this, 5));
    }
}
