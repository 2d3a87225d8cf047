// Stand-in for Media3's DefaultTrackSelector for one renderer.
package trackselection;

import app.helpers.MultiCallback;
import mediacommon.TrackGroupInfo;

public final class TrackSelector {
    public final SelectionParameters parameters;

    public TrackSelector(SelectionParameters parameters) {
        this.parameters = parameters;
    }

    // supports[g][t] is the renderer's support for track t of group g.
    public TrackEntry select(TrackGroupInfo[] groups, int[][] supports) {
        TrackInfoFactory factory = new MultiCallback(parameters, 29);
        for (int i = 0; i < groups.length; i++) {
            for (Object entry : factory.createTracks(i, groups[i], supports[i])) {
                if (((TrackEntry) entry).supported) return (TrackEntry) entry;
            }
        }
        return null;
    }
}
