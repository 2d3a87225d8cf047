// Stand-in for CameraX's FutureChain: a future that follows a source future and takes callbacks.
package o0;

import app.util.MultiHolder;
import java.util.concurrent.Executor;
import pending.PendingResult;

public final class d_2 {
    public futures.FutureCompleter Y;
    private final PendingResult future;

    public d_2(PendingResult source) {
        future = barcodeshared.FutureAdapters.fromResolver(new MultiHolder(this, 6));
        source.whenComplete((value, error) -> {
            if (error == null) {
                Y.set(value);
            } else {
                Y.setException(error);
            }
        });
    }

    public void addCallback(c_2 callback, Executor executor) {
        future.whenComplete((value, error) -> executor.execute(() -> {
            if (error == null) {
                callback.a(value);
            } else {
                callback.n(error);
            }
        }));
    }
}
