package handles;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

// A handle closed later by its owner; any DispatchRunnable kind above 28 closes it.
public final class ManagedHandle {
    private final Runnable onClose;

    public ManagedHandle(Runnable onClose) {
        this.onClose = onClose;
    }

    public void closeLater(Handler handler) {
        handler.post(new DispatchRunnable(this, 29));
    }

    public void close() {
        onClose.run();
    }
}
