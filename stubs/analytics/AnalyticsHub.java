// Stand-in for Media3's analytics collector as the player's queue updates reach it.
package analytics;

import media.PlayerHandle;
import support.QueueTracker;

public final class AnalyticsHub {
    public final QueueTracker tracker = new QueueTracker();
    public final PlayerHandle player;

    public AnalyticsHub(PlayerHandle player) {
        this.player = player;
    }
}
