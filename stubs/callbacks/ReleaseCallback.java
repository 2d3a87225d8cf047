// Stand-in for CameraX's camera-repository release listener: the last released camera completes the deinit future.
package callbacks;

import cameraimpl.CameraHandle;
import cameraimpl.CameraStore;

public final class ReleaseCallback implements Runnable {
    final CameraStore store;
    final CameraHandle camera;

    public ReleaseCallback(CameraStore store, CameraHandle camera, int kind) {
        this.store = store;
        this.camera = camera;
    }

    @Override
    public void run() {
        synchronized (store.lock) {
            store.releasing.remove(camera);
            if (store.releasing.isEmpty()) {
                store.deinitCompleter.set(null);
                store.deinitCompleter = null;
                store.deinitFuture = null;
            }
        }
    }
}
