/*
 * Hands each posted runnable straight to the wrapped executor and keeps no queue of its own.
 */
package executors;

import java.util.concurrent.Executor;

public final class TaskQueue {
    private final Executor executor;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
