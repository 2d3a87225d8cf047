// Stand-in for Media3's TrackInfo.Factory.
package trackselection;

import collect.FrozenArrayList;
import mediacommon.TrackGroupInfo;

public interface TrackInfoFactory {
    FrozenArrayList createTracks(int groupIndex, TrackGroupInfo trackGroup, int[] supportedTrackIndices);
}
