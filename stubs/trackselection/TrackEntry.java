// Stand-in for Media3's per-track selection info.
package trackselection;

import mediacommon.TrackGroupInfo;

public final class TrackEntry {
    public final int trackIndex;
    public final boolean supported;

    // Support 4 is handled; 3 exceeds the renderer's capabilities, allowed only if the parameters say so.
    public TrackEntry(int groupIndex, TrackGroupInfo group, int trackIndex, SelectionParameters parameters, int support) {
        this.trackIndex = trackIndex;
        this.supported = (support & 7) == 4 || (parameters.exceedRendererCapabilitiesIfNecessary && (support & 7) == 3);
    }
}
