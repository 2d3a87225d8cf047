package executors;

import app.hls.period.DispatchRunnable;

import java.util.concurrent.ThreadFactory;

// Threads that raise their own priority to -3 before running their task.
public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new DispatchRunnable(runnable, 4));
    }
}
