// Stand-in for CameraX's ImageProxy.PlaneProxy: one plane of a camera image.
package d0;

import java.nio.ByteBuffer;

public interface d1_2 {
    int f();

    int g();

    ByteBuffer m();
}
