// Stand-in for Media3's SEI message consumer.
package extractor;

import mediautil.ByteReader;

public interface PayloadConsumer {
    void consume(long presentationTimeUs, ByteReader seiBuffer);
}
