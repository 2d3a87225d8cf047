// Stand-in for CameraX's Preview use case: requests a Surface of the camera's resolution from its provider.
package cameracore;

import android.util.Size;

public final class Preview {
    final Size resolution;
    public SurfaceRequestHandle request;
    SurfaceEventListener eventListener;

    public Preview(Size resolution) {
        this.resolution = resolution;
    }

    public void setSurfaceProvider(SurfaceProviderHook provider) {
        if (request != null) {
            request.release();
        }
        request = new SurfaceRequestHandle(resolution, () -> setSurfaceProvider(provider));
        provider.provideSurface(request);
    }

    public void setEventListener(SurfaceEventListener listener) {
        eventListener = listener;
    }

    // Called by the camera when the preview's transformation changes.
    public void dispatch(SurfaceEvent event) {
        eventListener.onSurfaceEvent(event);
    }
}
