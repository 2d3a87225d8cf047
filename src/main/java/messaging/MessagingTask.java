package messaging;

import app.hls.period.DispatchRunnable;

import executors.TaskQueue;

import java.util.concurrent.Executor;

// Work that the executor hands on to the task queue.
public final class MessagingTask {
    public final TaskQueue queue;
    public final Runnable work;

    public MessagingTask(TaskQueue queue, Runnable work) {
        this.queue = queue;
        this.work = work;
    }

    public void schedule(Executor executor) {
        executor.execute(new DispatchRunnable(this, 7));
    }
}
