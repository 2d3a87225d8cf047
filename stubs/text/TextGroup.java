// Stand-in for Media3's CueGroup.
package text;

import java.util.List;

public final class TextGroup {
    public final List<?> cues;

    public TextGroup(List<?> cues) {
        this.cues = cues;
    }
}
