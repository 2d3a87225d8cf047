// Stand-in for Media3's TrackGroup as the track selector sees it.
package mediacommon;

import format.Format;

public final class TrackGroupInfo {
    public final int length;

    public TrackGroupInfo(Format... formats) {
        this.length = formats.length;
    }
}
