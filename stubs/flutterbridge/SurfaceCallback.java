// Stand-in for the texture bridge's producer callback: when Flutter drops the Surface, the camera request is invalidated.
package flutterbridge;

import cameracore.SurfaceRequestHandle;
import io.flutter.view.TextureRegistry;

public final class SurfaceCallback implements TextureRegistry.SurfaceProducer.Callback {
    final SurfaceRequestHandle request;

    public SurfaceCallback(SurfaceRequestHandle request, int kind) {
        this.request = request;
    }

    @Override
    public void onSurfaceCleanup() {
        request.invalidate();
    }
}
