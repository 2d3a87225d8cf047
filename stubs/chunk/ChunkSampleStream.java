// Stand-in for Media3's ChunkSampleStream.
package chunk;

import allocation.Allocator;
import config.LoaderConfig;
import drm.DrmSessionManager;
import format.Format;
import player.LoadingInfo;
import source.EventDispatcher;
import source.LoaderCallback;
import source.SampleStream;
import source.SequenceableLoader;

public final class ChunkSampleStream implements SampleStream, SequenceableLoader {
    public final int primaryTrackType;
    public final ChunkSource chunkSource;
    public final LoaderCallback callback;
    // End of the media loaded so far.
    public long bufferedPositionUs;
    public long discardPositionUs = -9223372036854775807L;
    public boolean discardToKeyframe;
    public boolean released;

    public ChunkSampleStream(int primaryTrackType, int[] embeddedTrackTypes, Format[] embeddedTrackFormats, ChunkSource chunkSource, LoaderCallback callback, Allocator allocator, long positionUs, DrmSessionManager drmSessionManager, EventDispatcher drmEventDispatcher, LoaderConfig loadErrorHandlingPolicy, EventDispatcher mediaSourceEventDispatcher, boolean canReportInitialDiscontinuity, Object mediaTransferListener) {
        this.primaryTrackType = primaryTrackType;
        this.chunkSource = chunkSource;
        this.callback = callback;
        this.bufferedPositionUs = positionUs;
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // Moves the buffered end to the next chunk boundary at once and reads no data, whereas
        // Media3's ChunkSampleStream starts an asynchronous chunk load through its Loader.
        long chunkEndUs = chunkSource.getChunkEndUs(bufferedPositionUs);
        if (released || chunkEndUs == Long.MIN_VALUE) return false;
        bufferedPositionUs = chunkEndUs;
        callback.onContinueLoadingRequested(this);
        return true;
    }

    @Override
    public boolean isLoading() {
        // Always false here; Media3's stream reports true while a chunk load is in progress.
        return false;
    }

    @Override
    public long getNextLoadPositionUs() {
        return released || chunkSource.getChunkEndUs(bufferedPositionUs) == Long.MIN_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    @Override
    public long getBufferedPositionUs() {
        return getNextLoadPositionUs();
    }

    // Loads finish at once, so there is no queued load to cancel.
    @Override
    public void reevaluateBuffer(long positionUs) {
    }

    public void discardBuffer(long positionUs, boolean toKeyframe) {
        discardPositionUs = positionUs;
        discardToKeyframe = toKeyframe;
    }

    // Drops the loaded media and loads on from positionUs.
    public void seekToUs(long positionUs) {
        bufferedPositionUs = positionUs;
    }

    public void release(Runnable callback) {
        released = true;
        if (callback != null) callback.run();
    }
}
