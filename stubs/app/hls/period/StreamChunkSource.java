// Stand-in for Media3's SmoothStreaming chunk source.
package app.hls.period;

import chunk.ChunkSource;
import datasource.DataSource;
import manifest.StreamElement;
import manifest.StreamManifest;
import player.SeekParameters;
import selection.TrackSelection;
import subtitle.SubtitleParserFactory;
import upstream.LoaderErrorThrower;

public final class StreamChunkSource implements ChunkSource {
    public final StreamElement element;
    public TrackSelection trackSelection;

    /**
     * Keeps only the stream element and the selection. The error thrower, data source and subtitle
     * parser factory are ignored, whereas Media3's DefaultSsChunkSource uses them to load chunks.
     */
    public StreamChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, StreamManifest manifest, int elementIndex, TrackSelection trackSelection, DataSource dataSource, SubtitleParserFactory subtitleParserFactory, boolean parseSubtitlesDuringExtraction) {
        this.element = manifest.streamElements[elementIndex];
        this.trackSelection = trackSelection;
    }

    // Seeks between the start of the chunk at positionUs and the start of the next one.
    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        long[] times = element.chunkTimesUs;
        int index = element.getChunkIndex(positionUs);
        long firstSyncUs = times[index];
        long secondSyncUs = firstSyncUs < positionUs && index < times.length - 2 ? times[index + 1] : firstSyncUs;
        return seekParameters.resolveSeekPositionUs(positionUs, firstSyncUs, secondSyncUs);
    }

    @Override
    public long getChunkEndUs(long positionUs) {
        long[] times = element.chunkTimesUs;
        for (int i = 1; i < times.length; i++) {
            if (positionUs < times[i]) return times[i];
        }
        return Long.MIN_VALUE;
    }
}
