package pipeline;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

// Counts pending items; each release is applied on the handler's thread.
public final class PendingCounter {
    public int pendingCount;

    public void release(Handler handler) {
        handler.post(new DispatchRunnable(this, 16));
    }
}
