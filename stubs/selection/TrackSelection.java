// Stand-in for Media3's ExoTrackSelection.
package selection;

import format.TrackGroup;

public final class TrackSelection {
    public final TrackGroup group;

    public TrackSelection(TrackGroup group) {
        this.group = group;
    }

    public TrackGroup getTrackGroup() {
        return group;
    }
}
