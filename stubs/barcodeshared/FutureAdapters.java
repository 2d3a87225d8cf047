// Stand-in for CallbackToFutureAdapter.getFuture: makes a future and attaches its completer at once.
package barcodeshared;

import futures.FutureCompleter;
import futures.FutureResolver;
import pending.PendingResult;

public final class FutureAdapters {
    public static PendingResult fromResolver(FutureResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        resolver.attach(completer);
        return completer.future;
    }
}
