// Stand-in for Media3's TrackGroup.
package format;

public final class TrackGroup {
    public final String id;
    public final Format[] formats;

    /**
     * Accepts an empty formats array, unlike Media3, which throws IllegalArgumentException.
     */
    public TrackGroup(String id, Format[] formats) {
        this.id = id;
        this.formats = formats;
    }
}
