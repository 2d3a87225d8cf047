package blocks;

import background.BackgroundTask;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// The coroutine body of a background task (a suspend lambda with its completion and arity).
public final class SuspendBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BackgroundTask task;

    public SuspendBlock(BackgroundTask task, Continuation completion, int arity) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        task.work.run();
        return Unit.INSTANCE;
    }
}
