// Stand-in for a Guava Function lambda; only kind 2 is used: the track types of a chunk stream.
package functions;

import chunk.ChunkSampleStream;
import java.util.Collections;

public final class MappingFunction {
    public MappingFunction(int kind) {
    }

    public Object apply(Object input) {
        return Collections.singletonList(((ChunkSampleStream) input).primaryTrackType);
    }
}
