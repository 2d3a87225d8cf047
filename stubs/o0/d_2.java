// Stand-in for CameraX's FutureChain: a future (Y's) that follows a source future through a FutureCallback.
package o0;

import app.util.MultiHolder;
import pending.PendingResult;

public final class d_2 {
    public futures.FutureCompleter Y;

    public d_2(PendingResult source) {
        barcodeshared.FutureAdapters.fromResolver(new MultiHolder(this, 6));
        c_2 callback = new MultiHolder(Y, 0);
        source.whenComplete((value, error) -> {
            if (error == null) {
                callback.a(value);
            } else {
                callback.n(error);
            }
        });
    }
}
