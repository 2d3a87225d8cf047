// Stand-in for CameraX's capture session: released asynchronously on an executor.
package camera;

import app.hls.period.DispatchRunnable;

import java.util.concurrent.Executor;

public final class CameraSession {
    public boolean released;

    public void release() {
        released = true;
    }

    public void releaseAsync(Executor executor) {
        executor.execute(new DispatchRunnable(this, 6));
    }
}
