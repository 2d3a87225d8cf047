// Stand-in for Media3's Subtitle interface.
package androidx.media3.extractor.text;

import java.util.List;

public interface Subtitle {
    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    List<?> getCues(long timeUs);
}
