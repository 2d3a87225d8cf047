// Stand-in for Media3's TrackGroupArray.
package source;

import format.TrackGroup;

public final class TrackGroupArray {
    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup[] groups) {
        this.groups = groups;
    }

    // Index of this very group, or -1 if it is not in the array.
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] == group) return i;
        }
        return -1;
    }
}
