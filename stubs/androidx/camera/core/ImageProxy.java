// Stand-in for CameraX's ImageProxy: a camera image with its size, metadata and planes.
package androidx.camera.core;

public interface ImageProxy {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    PlaneProxy[] getPlanes();

    void close();
}
