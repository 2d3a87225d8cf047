// Stand-in for CameraX's ListenableFuture: a future whose listeners run on a given executor once it completes.
package pending;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class PendingResult extends CompletableFuture<Object> {
    public void whenComplete(Executor executor, Runnable listener) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
