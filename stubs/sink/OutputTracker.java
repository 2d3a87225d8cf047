// Stand-in for Media3's audio output check.
package sink;

import android.os.Handler;
import app.hls.period.DispatchRunnable;
import o2.k0;

public final class OutputTracker {
    public final k0 owner;
    public long pendingDurationMs;

    public OutputTracker(k0 owner) {
        this.owner = owner;
    }

    public void schedule(Handler handler) {
        handler.postDelayed(new DispatchRunnable(this, 26), 1000);
    }
}
