// Stand-in for CameraX's dual surface processor: runs work on its GL thread unless released.
package surfaces;

import barcodeshared.FutureAdapters;
import firebase.messaging.DispatchTask;
import pending.PendingResult;
import processing.RequestProcessor;
import work.WorkRequest;

import java.util.concurrent.Executor;

public final class SurfaceRunner {
    // True once released.
    public boolean enabled;
    public final RequestProcessor processor;
    final Executor glExecutor;

    public SurfaceRunner(RequestProcessor processor, Executor glExecutor) {
        this.processor = processor;
        this.glExecutor = glExecutor;
    }

    public void executeSafely(Runnable task, Runnable onReleased) {
        glExecutor.execute(new DispatchTask(this, onReleased, task, 21));
    }

    public PendingResult initGl(WorkRequest request) {
        return FutureAdapters.fromResolver(completer -> {
            executeSafely(new DispatchTask(this, request, completer), () -> completer.setException(new IllegalStateException("Released")));
            return "Init GlRenderer";
        });
    }
}
