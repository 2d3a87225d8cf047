// Stand-in for Media3's Format.
package format;

public final class Format {
    public final String sampleMimeType;
    public final String codecs;
    // PSSH data for DRM, or null.
    public final Object drmInitData;
    public final int cryptoType;
    public final int cueReplacementBehavior;
    public final long subsampleOffsetUs;

    public Format(FormatBuilder builder) {
        sampleMimeType = builder.sampleMimeType;
        codecs = builder.codecs;
        drmInitData = builder.drmInitData;
        // Copied as is, unlike Media3's Format, which turns a none crypto type into unsupported
        // when DRM init data is present.
        cryptoType = builder.cryptoType;
        cueReplacementBehavior = builder.cueReplacementBehavior;
        subsampleOffsetUs = builder.subsampleOffsetUs;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = sampleMimeType;
        builder.codecs = codecs;
        builder.drmInitData = drmInitData;
        builder.cryptoType = cryptoType;
        builder.cueReplacementBehavior = cueReplacementBehavior;
        builder.subsampleOffsetUs = subsampleOffsetUs;
        return builder;
    }
}
