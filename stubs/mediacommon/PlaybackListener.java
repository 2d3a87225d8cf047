// Stand-in for Media3's Player.Listener.
package mediacommon;

import text.TextGroup;

public interface PlaybackListener {
    void onInfoChanged(MediaInfo info);

    void onAttributesChanged(PlaybackAttributes attributes);

    void onGroupChanged(TextGroup group);
}
