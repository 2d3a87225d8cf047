// Stand-in for Media3's DefaultSubtitleParserFactory.
package subtitle;

import format.Format;
import java.util.Map;

public final class SubtitleParserFactory {
    // 1 merges overlapping cues, 2 replaces the earlier ones.
    static final Map<String, Integer> BEHAVIORS = Map.of("text/vtt", 1, "application/x-subrip", 1, "application/ttml+xml", 2);

    public boolean supportsFormat(Format format) {
        // This covers three formats, where Media3 also covers SSA, PGS and more.
        return format.sampleMimeType != null && BEHAVIORS.containsKey(format.sampleMimeType);
    }

    public int getCueReplacementBehavior(Format format) {
        return BEHAVIORS.get(format.sampleMimeType);
    }
}
