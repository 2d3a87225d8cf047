/*
 * execute adds the task to the queue first, then posts a DispatchRunnable of kind 12 carrying this
 * executor to the wrapped one. The task is therefore already queued before that runnable can
 * start.
 */
package concurrent;

import app.hls.period.DispatchRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs its tasks one at a time, in order, on another executor. */
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        queue.add(task);
        executor.execute(new DispatchRunnable(this, 12));
    }
}
