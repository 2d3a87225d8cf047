// Stand-in for CameraX's shutdown step run once the repository is deinitialized: completes the shutdown future.
package scanner;

import cameracore.CameraRuntime;
import futures.FutureCompleter;

public final class TaskRunnable implements Runnable {
    final FutureCompleter completer;

    public TaskRunnable(CameraRuntime runtime, FutureCompleter completer, int kind) {
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
