// Stand-in for Media3's player side that reports period queue updates to analytics on its thread.
package playback;

import analytics.AnalyticsHub;
import android.os.Handler;
import firebase.messaging.DispatchTask;
import jobs.PeriodId;
import lists.QueueSource;

public final class PlayerWrapper {
    public final AnalyticsHub analytics;
    public final QueueSource source;
    public final Handler analyticsHandler;

    public PlayerWrapper(AnalyticsHub analytics, QueueSource source, Handler analyticsHandler) {
        this.analytics = analytics;
        this.source = source;
        this.analyticsHandler = analyticsHandler;
    }

    public void notifyQueueUpdate(PeriodId readingPeriod) {
        analyticsHandler.post(new DispatchTask(this, source, readingPeriod, 8));
    }
}
