// Stand-in for Play services' TaskCompletionSource: the producer's side of a TaskHandle.
package completion;

import tasks.TaskHandle;

public class CompletionSignal {
    private final TaskHandle task = new TaskHandle();

    public TaskHandle getTask() {
        return task;
    }

    public void setResult(Object value) {
        task.finish(value, null);
    }

    /** Leaves a task that is already complete unchanged. */
    public boolean trySetResult(Object value) {
        return task.finish(value, null);
    }
}
