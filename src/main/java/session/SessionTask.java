package session;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

// A session that ends by running its expiry action once the delay has passed.
public final class SessionTask {
    private final Runnable onExpire;

    public SessionTask(Runnable onExpire) {
        this.onExpire = onExpire;
    }

    public void scheduleExpiry(Handler handler, long delayMs) {
        handler.postDelayed(new DispatchRunnable(this, 28), delayMs);
    }

    public void expire() {
        onExpire.run();
    }
}
