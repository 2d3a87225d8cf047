// Stand-in for Play services' Task: a result that completes once and then tells its listeners.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskHandle {
    // Listeners added without an executor run on the main thread.
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public TaskHandle addOnCompleteListener(Executor executor, CompletionCallback listener) {
        return listen(executor, () -> listener.onComplete(this));
    }

    public TaskHandle addOnCompleteListener(CompletionCallback listener) {
        return addOnCompleteListener(MAIN, listener);
    }

    public TaskHandle addOnSuccessListener(SuccessCallback listener) {
        return listen(MAIN, () -> {
            if (exception == null) {
                listener.onValue(result);
            }
        });
    }

    public TaskHandle addOnFailureListener(FailureCallback listener) {
        return listen(MAIN, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    private TaskHandle listen(Executor executor, Runnable listener) {
        synchronized (pending) {
            if (!complete) {
                pending.add(() -> executor.execute(listener));
                return this;
            }
        }
        executor.execute(listener);
        return this;
    }

    /** Completes the task with a value or an exception; false if it was already complete. */
    public boolean finish(Object value, Exception error) {
        synchronized (pending) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
        }
        for (Runnable listener : pending) {
            listener.run();
        }
        return true;
    }
}
