// Stand-in for CameraX's Preview.SurfaceProvider: supplies a Surface for each request.
package cameracore;

public interface SurfaceProviderHook {
    void provideSurface(SurfaceRequestHandle request);
}
