// Stand-in for CameraX's ImageProxy: a camera image with its size, metadata and planes.
package d0;

public interface e1_2 {
    int getWidth();

    int getHeight();

    p0.b_2 f();

    d1_2[] getPlanes();

    void close();
}
