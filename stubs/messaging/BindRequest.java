// Stand-in for Firebase's bind request: an intent sent to a bound service, given up on after a timeout.
package messaging;

import android.content.Intent;

import app.helpers.MultiCallback;
import app.hls.period.DispatchRunnable;

import completion.CompletionSignal;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class BindRequest {
    public final Intent intent;
    public final CompletionSignal completion = new CompletionSignal();

    public BindRequest(Intent intent) {
        this.intent = intent;
    }

    public void arrangeTimeout(ScheduledExecutorService executor) {
        ScheduledFuture<?> timeout = executor.schedule(new DispatchRunnable(this, 9), 20L, TimeUnit.SECONDS);
        // Kind 13 takes onComplete's default branch, which cancels the timeout.
        completion.getTask().addOnCompleteListener(executor, new MultiCallback(timeout, 13));
    }
}
