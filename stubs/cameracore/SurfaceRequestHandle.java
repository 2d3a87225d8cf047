// Stand-in for CameraX's SurfaceRequest: the resolution the camera needs and the Surface supplied for it.
package cameracore;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequestHandle {
    public final Size resolution;
    public Surface surface;
    final Runnable onInvalidated;
    Executor resultExecutor;
    Consumer<Object> onResult;

    public SurfaceRequestHandle(Size resolution, Runnable onInvalidated) {
        this.resolution = resolution;
        this.onInvalidated = onInvalidated;
    }

    public void supply(Surface surface, Executor executor, Consumer<Object> onResult) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.onResult = onResult;
    }

    // The surface is gone: the use case asks its provider for a new one.
    public void invalidate() {
        onInvalidated.run();
    }

    // The camera is done with the supplied surface.
    void release() {
        if (surface != null) {
            resultExecutor.execute(() -> onResult.accept(this));
        }
    }
}
