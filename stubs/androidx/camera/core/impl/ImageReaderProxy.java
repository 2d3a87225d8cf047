// Stand-in for CameraX's ImageReaderProxy.
package androidx.camera.core.impl;

import android.view.Surface;
import androidx.camera.core.ImageProxy;
import java.util.concurrent.Executor;

public interface ImageReaderProxy {
    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    void close();

    int getHeight();

    int getWidth();

    Surface getSurface();

    int getImageFormat();

    int getMaxImages();

    void clearOnImageAvailableListener();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);
}
