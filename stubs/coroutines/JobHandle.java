// Stand-in for the coroutines-to-futures adapter's job: a kotlinx Job whose completion can be watched as a future.
package coroutines;

import adapters.CompletionHandler;
import app.helpers.MultiCallback;
import kotlinx.coroutines.Job;
import pending.PendingResult;

public final class JobHandle {
    final Job job;

    public JobHandle(Job job) {
        this.job = job;
    }

    public void onCompletion(CompletionHandler handler) {
        job.invokeOnCompletion(handler);
    }

    public PendingResult asListenableFuture() {
        return barcodeshared.FutureAdapters.fromResolver(new MultiCallback(this, 0));
    }
}
