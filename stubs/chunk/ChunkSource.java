// Stand-in for Media3's ChunkSource.
package chunk;

import player.SeekParameters;

public interface ChunkSource {
    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    // End time of the chunk that holds positionUs, or Long.MIN_VALUE past the last chunk.
    long getChunkEndUs(long positionUs);
}
