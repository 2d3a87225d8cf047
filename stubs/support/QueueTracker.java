// Stand-in for Media3's MediaPeriodQueueTracker.
package support;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jobs.PeriodId;
import lists.FrozenList;
import media.PeriodInfo;
import media.PlayerHandle;

public final class QueueTracker {
    public FrozenList queue = FrozenList.copyOf(Collections.emptyList());
    public PeriodId playing;
    public PeriodId reading;
    public PeriodId current;
    public PeriodInfo period = new PeriodInfo();
    public final Map<PeriodId, List<?>> timelines = new HashMap<>();

    // The queued period of the player's current period, else the playing one if nothing is queued.
    public static PeriodId findCurrent(PlayerHandle player, FrozenList queue, PeriodId playing, PeriodInfo period) {
        Object uid = player.getCurrentPeriodUid();
        for (Object id : queue) {
            if (((PeriodId) id).periodUid.equals(uid)) return (PeriodId) id;
        }
        return queue.isEmpty() && playing != null && playing.periodUid.equals(uid) ? playing : null;
    }

    // A timeline (period uids) is kept for each known period it holds.
    public void updateTimelines(List<?> timeline) {
        timelines.clear();
        for (Object id : queue) addTimeline((PeriodId) id, timeline);
        addTimeline(playing, timeline);
        addTimeline(reading, timeline);
        addTimeline(current, timeline);
    }

    void addTimeline(PeriodId id, List<?> timeline) {
        if (id != null && timeline.contains(id.periodUid)) timelines.put(id, timeline);
    }
}
