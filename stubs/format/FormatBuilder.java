// Stand-in for Media3's Format.Builder.
package format;

public final class FormatBuilder {
    public String sampleMimeType;
    public String codecs;
    public Object drmInitData;
    public int cryptoType;
    /**
     * Defaults to 0 here, while Media3's builder defaults to merge.
     */
    public int cueReplacementBehavior;
    public long subsampleOffsetUs = Long.MAX_VALUE;
}
