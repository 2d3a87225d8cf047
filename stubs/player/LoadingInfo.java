// Stand-in for Media3's LoadingInfo.
package player;

public final class LoadingInfo {
    public final long playbackPositionUs;

    public LoadingInfo(long playbackPositionUs) {
        this.playbackPositionUs = playbackPositionUs;
    }
}
