// Stand-in for a Guava Function lambda; kind selects the mapping.
package functions;

import chunk.ChunkSampleStream;
import java.util.Collections;

public final class MappingFunction {
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    // Kind 2: the track types of a chunk stream.
    public Object apply(Object input) {
        return Collections.singletonList(((ChunkSampleStream) input).primaryTrackType);
    }
}
