// Stand-in for Media3's DefaultAnalyticsCollector.
package analytics;

import android.os.Handler;
import android.os.SystemClock;
import app.hls.period.DispatchRunnable;
import media.ListenerSet;

public final class AnalyticsCollector {
    public final ListenerSet listeners = new ListenerSet();
    public final Handler handler;

    public AnalyticsCollector(Handler handler) {
        this.handler = handler;
    }

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * eventTime is ignored here, whereas Media3 records it per event flag first.
     */
    public void sendEvent(long eventTime, int eventFlag, mediautil.ListenerEvent event) {
        listeners.sendEvent(eventFlag, event);
    }

    public void release() {
        handler.post(new DispatchRunnable(this, 23));
    }
}
