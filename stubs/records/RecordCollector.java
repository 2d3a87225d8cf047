// Stand-in for Media3's SubtitleExtractor.
package records;

import app.helpers.MultiCallback;
import java.util.ArrayList;
import java.util.List;
import subtitle.SubtitleParser;

public final class RecordCollector {
    public final SubtitleParser parser;
    public final List<EncodedRecord> pending = new ArrayList<>();
    public final List<EncodedRecord> output = new ArrayList<>();
    // The seek time; -9223372036854775807 when unset.
    public long outputStart = -9223372036854775807L;

    public RecordCollector(SubtitleParser parser) {
        this.parser = parser;
    }

    public void extract(byte[] data) {
        parser.parse(data, new MultiCallback(this, 20));
    }

    public void emit(EncodedRecord record) {
        output.add(record);
    }
}
