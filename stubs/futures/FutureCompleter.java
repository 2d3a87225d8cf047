// Stand-in for the concurrent-futures completer (CallbackToFutureAdapter.Completer): completes its future once.
package futures;

import pending.PendingResult;

public final class FutureCompleter {
    public final PendingResult future = new PendingResult();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable e) {
        future.completeExceptionally(e);
    }

    public void setCancelled() {
        future.cancel(false);
    }
}
