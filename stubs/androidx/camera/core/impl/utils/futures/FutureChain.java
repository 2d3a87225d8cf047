// Stand-in for CameraX's FutureChain: a future (mCompleter's) that follows a source future through a FutureCallback.
package androidx.camera.core.impl.utils.futures;

import app.util.MultiHolder;
import pending.PendingResult;

public final class FutureChain {
    public futures.FutureCompleter mCompleter;

    public FutureChain(PendingResult source) {
        barcodeshared.FutureAdapters.fromResolver(new MultiHolder(this, 6));
        FutureCallback callback = new MultiHolder(mCompleter, 0);
        source.whenComplete((value, error) -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(error);
            }
        });
    }
}
