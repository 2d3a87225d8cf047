package scanner;

import android.view.Surface;

import java.util.function.Consumer;

/**
 * Releases the supplied surface once the camera is done with it.
 */
public final class SurfaceResultCallback implements Consumer<Object> {
    final Surface surface;

    public SurfaceResultCallback(Surface surface, int kind) {
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        surface.release();
    }
}
