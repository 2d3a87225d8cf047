package background;

import app.hls.period.DispatchRunnable;

import java.util.concurrent.Executor;

// Runs its work inside a blocking coroutine on the executor.
public final class BackgroundTask {
    public final Runnable work;

    public BackgroundTask(Runnable work) {
        this.work = work;
    }

    public void start(Executor executor) {
        executor.execute(new DispatchRunnable(this, 3));
    }
}
