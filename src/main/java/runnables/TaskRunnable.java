package runnables;

import messaging.MessagingTask;

// Kind 13 runs the messaging task's work.
public final class TaskRunnable implements Runnable {
    public final MessagingTask task;
    public final int kind;

    public TaskRunnable(MessagingTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.work.run();
    }
}
