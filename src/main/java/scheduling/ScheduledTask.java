package scheduling;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

// Marks itself scheduled until the posted run clears the mark.
public final class ScheduledTask {
    public volatile boolean scheduled;

    public void schedule(Handler handler) {
        scheduled = true;
        handler.post(new DispatchRunnable(this, 1));
    }
}
