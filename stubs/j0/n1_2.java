// Stand-in for CameraX's ImageReaderProxy.
package j0;

import android.view.Surface;
import java.util.concurrent.Executor;

public interface n1_2 {
    d0.e1_2 acquireLatestImage();

    d0.e1_2 z();

    void close();

    int getHeight();

    int getWidth();

    Surface getSurface();

    int k();

    int x();

    void o();

    void e(f1_2 listener, Executor executor);
}
