// Stand-in for Media3's internal player on the playback thread.
package player;

import analytics.AnalyticsCollector;
import android.os.Handler;
import app.hls.period.DispatchRunnable;

public final class PlayerInternal {
    public final AnalyticsCollector analyticsCollector;
    public final Handler handler;

    public PlayerInternal(AnalyticsCollector analyticsCollector, Handler handler) {
        this.analyticsCollector = analyticsCollector;
        this.handler = handler;
    }

    // Any reason runs as kind 21: analytics event 1034.
    public void postAnalyticsUpdate(int reason) {
        handler.post(new DispatchRunnable(this, reason));
    }

    public void sendMessageToTargetThread(PlayerMessage message) {
        new Handler(message.looper).post(new DispatchRunnable(this, message));
    }
}
