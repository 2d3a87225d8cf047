// Stand-in for Media3's WebVTT parser.
package subtitle;

import androidx.media3.extractor.text.Subtitle;
import app.helpers.MultiCallback;
import app.util.MultiHolder;
import collect.FrozenList;
import collect.FrozenListBuilder;
import java.nio.charset.StandardCharsets;
import mediautil.ValueConsumer;
import records.RecordBlock;

public final class SubtitleParser {
    public void parse(byte[] data, ValueConsumer output) {
        // Unlike Media3's parser, this neither requires the WEBVTT header nor reads cue settings
        // or text markup.
        for (String block : new String(data, StandardCharsets.UTF_8).split("\\n\\s*\\n")) {
            String[] lines = block.trim().split("\\n");
            int timing = 0;
            while (timing < lines.length && !lines[timing].contains("-->")) timing++;
            if (timing == lines.length) continue;
            String[] times = lines[timing].split("-->");
            FrozenListBuilder cues = FrozenList.builder();
            for (int i = timing + 1; i < lines.length; i++) cues.add(lines[i]);
            output.accept(new RecordBlock(parseTimeUs(times[0]), parseTimeUs(times[1]), cues.build()));
        }
    }

    // A subtitle that shows all cue blocks, in order, from time 0.
    public Subtitle decode(byte[] data) {
        FrozenListBuilder builder = FrozenList.builder();
        parse(data, new MultiCallback(builder, 29));
        return new MultiHolder(builder.build(), 25);
    }

    // [hh:]mm:ss.ttt to microseconds.
    static long parseTimeUs(String time) {
        String[] parts = time.trim().split(" ")[0].split("[:.]");
        long seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) seconds = seconds * 60 + Long.parseLong(parts[i]);
        return (seconds * 1000 + Long.parseLong(parts[parts.length - 1])) * 1000;
    }
}
