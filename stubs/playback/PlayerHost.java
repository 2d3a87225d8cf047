// Stand-in for Media3's player front end that tells its listeners of state changes.
package playback;

import app.helpers.MultiCallback;
import media.ListenerSet;
import mediacommon.MediaInfo;
import mediacommon.PlaybackAttributes;
import text.TextGroup;

public final class PlayerHost {
    public final PlayerImpl state;
    public final ListenerSet listeners = new ListenerSet();

    public PlayerHost(PlayerImpl state) {
        this.state = state;
    }

    public void setInfo(MediaInfo info) {
        state.info = info;
        listeners.sendEvent(14, new MultiCallback(info, 26));
    }

    public void setAttributes(PlaybackAttributes attributes) {
        listeners.sendEvent(12, new MultiCallback(attributes, 27));
    }

    public void setTextGroup(TextGroup group) {
        listeners.sendEvent(27, new MultiCallback(group, 28));
    }

    // Tells the info current when the listeners' events are next flushed.
    public void queueInfoRefresh() {
        listeners.queueEvent(new MultiCallback(this, 29));
    }
}
