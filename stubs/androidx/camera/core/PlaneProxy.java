// Stand-in for CameraX's ImageProxy.PlaneProxy: one plane of a camera image.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface PlaneProxy {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
}
