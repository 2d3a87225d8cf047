// Stand-in for Media3's SeiReader.
package tsreader;

import app.helpers.MultiCallback;
import extractor.PayloadConsumer;
import mediautil.ByteReader;
import records.RecordCollector;

/**
 * Unlike Media3's SeiReader, which builds its outputs from caption formats in createTracks, this
 * stub receives its outputs directly.
 */
public final class CaptionSource {
    public final RecordCollector[] outputs;
    public final PayloadConsumer consumer = new MultiCallback(this, 29);

    public CaptionSource(RecordCollector... outputs) {
        this.outputs = outputs;
    }

    public void consume(long presentationTimeUs, ByteReader seiBuffer) {
        consumer.consume(presentationTimeUs, seiBuffer);
    }
}
