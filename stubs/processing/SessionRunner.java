// Stand-in for CameraX's default surface processor: runs work on its GL thread unless released.
package processing;

import barcodeshared.FutureAdapters;
import firebase.messaging.DispatchTask;
import futures.FutureCompleter;
import pending.PendingResult;
import work.WorkRequest;

import java.util.concurrent.Executor;

public class SessionRunner {
    // True once released.
    public boolean enabled;
    public final RequestProcessor processor;
    protected final Executor glExecutor;

    public SessionRunner(RequestProcessor processor, Executor glExecutor) {
        this.processor = processor;
        this.glExecutor = glExecutor;
    }

    public void executeSafely(Runnable task, Runnable onReleased) {
        // A rejected execute propagates here; CameraX's processor catches
        // RejectedExecutionException and runs the failure task.
        glExecutor.execute(new DispatchTask(this, onReleased, task, 17));
    }

    public PendingResult initGl(WorkRequest request) {
        return FutureAdapters.fromResolver(completer -> {
            executeSafely(initTask(request, completer), () -> completer.setException(new IllegalStateException("Released")));
            return "Init GlRenderer";
        });
    }

    protected Runnable initTask(WorkRequest request, FutureCompleter completer) {
        return new DispatchTask(this, request, completer);
    }
}
