// Stand-in for Media3's player as its analytics and listeners read it.
package playback;

import java.util.ArrayList;
import java.util.List;
import media.PlayerHandle;
import mediacommon.MediaInfo;

public final class PlayerImpl implements PlayerHandle {
    public MediaInfo info;
    public final List<Object> timeline = new ArrayList<>();
    public Object currentPeriodUid;

    public List<Object> getTimeline() {
        return timeline;
    }

    @Override
    public Object getCurrentPeriodUid() {
        return currentPeriodUid;
    }
}
