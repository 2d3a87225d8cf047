// Stand-in for CameraX's dual surface processor: the default processor's GL-thread work, under its own task kinds.
package surfaces;

import firebase.messaging.DispatchTask;
import futures.FutureCompleter;
import processing.RequestProcessor;
import processing.SessionRunner;
import work.WorkRequest;

import java.util.concurrent.Executor;

public final class SurfaceRunner extends SessionRunner {
    public SurfaceRunner(RequestProcessor processor, Executor glExecutor) {
        super(processor, glExecutor);
    }

    @Override
    public void executeSafely(Runnable task, Runnable onReleased) {
        glExecutor.execute(new DispatchTask(this, onReleased, task, 21));
    }

    @Override
    protected Runnable initTask(WorkRequest request, FutureCompleter completer) {
        return new DispatchTask(this, request, completer);
    }
}
