/*
 * run executes the messaging task's work on whichever thread runs this Runnable, and does nothing
 * else.
 */
package runnables;

import messaging.MessagingTask;

// Kind 13 runs the messaging task's work.
public final class TaskRunnable implements Runnable {
    private final MessagingTask task;

    public TaskRunnable(MessagingTask task, int kind) {
        this.task = task;
    }

    @Override
    public void run() {
        task.work.run();
    }
}
