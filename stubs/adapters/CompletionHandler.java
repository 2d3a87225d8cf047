// Stand-in for the coroutines-to-futures adapter's completion handler: completes the completer as the job ended.
package adapters;

import futures.FutureCompleter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

/**
 * A null cause sets Unit, a CancellationException cancels, and any other cause fails the completer
 * with it.
 */
public final class CompletionHandler implements Function1<Throwable, Unit> {
    final FutureCompleter completer;

    public CompletionHandler(FutureCompleter completer, int kind) {
        this.completer = completer;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            completer.set(Unit.INSTANCE);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
