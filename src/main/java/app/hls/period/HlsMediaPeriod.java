/*
 * Media period that exposes each manifest stream element as one track group and serves the
 * selected tracks through chunk sample streams. The constructor builds the track groups once,
 * giving each format its DRM crypto type and turning subtitle formats into a cue format when
 * subtitles are parsed during extraction. selectTracks keeps, retargets or creates streams and
 * then rebuilds the composite loader that answers the loading, buffered position and reevaluation
 * queries. Seeks and buffer discards are passed on to every current stream. prepare must run
 * before a stream asks for more loading, because that request is forwarded to the callback set
 * there.
 */
package app.hls.period;

import allocation.Allocator;

import chunk.ChunkSampleStream;

import collect.ArrayImmutableList;
import collect.ListTransforms;

import config.LoaderConfig;

import datasource.DataSource;

import drm.DrmSessionManager;

import format.Format;
import format.FormatBuilder;
import format.MimeTypes;
import format.TrackGroup;

import functions.MappingFunction;

import java.util.AbstractList;
import java.util.ArrayList;

import manifest.StreamElement;
import manifest.StreamManifest;

import player.LoadingInfo;
import player.SeekParameters;

import selection.TrackSelection;

import source.CompositeLoader;
import source.EventDispatcher;
import source.LoaderCallback;
import source.MediaPeriod;
import source.PeriodCallback;
import source.SampleStream;
import source.SequenceableLoader;
import source.TrackGroupArray;

import upstream.BandwidthMeter;
import upstream.LoaderErrorThrower;

/**
 * Created streams receive this object as their callback, so their loading requests arrive at
 * onContinueLoadingRequested and are forwarded to the period callback.
 */
public final class HlsMediaPeriod implements MediaPeriod, LoaderCallback {
    public PeriodCallback callback;
    public StreamManifest manifest;
    public final ChunkSourceFactory chunkSourceFactory;
    public final BandwidthMeter transferListener;
    public final LoaderErrorThrower manifestLoaderErrorThrower;
    public final DrmSessionManager drmSessionManager;
    public final EventDispatcher drmEventDispatcher;
    public final LoaderConfig loadErrorHandlingPolicy;
    public final EventDispatcher mediaSourceEventDispatcher;
    public final Allocator allocator;
    public final LoaderConfig compositeLoaderFactory;
    public final TrackGroupArray trackGroups;
    /**
     * Replaced as a whole on each track selection; it is empty until the first selection, so seeks
     * and discards do nothing before then.
     */
    public ChunkSampleStream[] sampleStreams;
    /**
     * Rebuilt together with sampleStreams; until the first selection it wraps empty lists.
     */
    public CompositeLoader compositeLoader;

    public HlsMediaPeriod(
            StreamManifest manifest,
            ChunkSourceFactory chunkSourceFactory,
            BandwidthMeter transferListener,
            LoaderConfig compositeLoaderFactory,
            DrmSessionManager drmSessionManager,
            EventDispatcher drmEventDispatcher,
            LoaderConfig loadErrorHandlingPolicy,
            EventDispatcher mediaSourceEventDispatcher,
            LoaderErrorThrower manifestLoaderErrorThrower,
            Allocator allocator) {
        this.manifest = manifest;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
        this.allocator = allocator;
        this.compositeLoaderFactory = compositeLoaderFactory;
        // One group per stream element, in manifest order; selectTracks relies on this order to
        // map a group index back to its stream element.
        TrackGroup[] trackGroupArray = new TrackGroup[manifest.streamElements.length];
        for (int i = 0; i < manifest.streamElements.length; i++) {
            StreamElement element = manifest.streamElements[i];
            Format[] formats = element.formats;
            Format[] exposedFormats = new Format[formats.length];
            for (int j = 0; j < formats.length; j++) {
                Format format = formats[j];
                FormatBuilder builder = format.buildUpon();
                builder.cryptoType = drmSessionManager.getCryptoType(format);
                Format exposedFormat = new Format(builder);
                // subtitles parsed during extraction are exposed as cues
                if (chunkSourceFactory.parseSubtitlesDuringExtraction
                        && chunkSourceFactory.subtitleParserFactory.supportsFormat(exposedFormat)) {
                    FormatBuilder cuesBuilder = exposedFormat.buildUpon();
                    cuesBuilder.sampleMimeType = MimeTypes.normalizeMimeType("application/x-media3-cues");
                    cuesBuilder.cueReplacementBehavior =
                            chunkSourceFactory.subtitleParserFactory.getCueReplacementBehavior(exposedFormat);
                    // Keeps the original type in codecs; sample type "text/vtt" with codecs "x"
                    // becomes "text/vtt x", and with null codecs stays "text/vtt".
                    cuesBuilder.codecs = exposedFormat.sampleMimeType + (exposedFormat.codecs != null ? " ".concat(exposedFormat.codecs) : "");
                    cuesBuilder.subsampleOffsetUs = Long.MAX_VALUE;
                    exposedFormat = new Format(cuesBuilder);
                }
                exposedFormats[j] = exposedFormat;
            }
            // Group ids are the decimal element index, so the groups are named "0", "1" and so on.
            trackGroupArray[i] = new TrackGroup(Integer.toString(i), exposedFormats);
        }
        this.trackGroups = new TrackGroupArray(trackGroupArray);
        this.sampleStreams = new ChunkSampleStream[0];
        // Fails with NullPointerException if no factory was supplied, even though the factory is
        // not used while building the loader here.
        compositeLoaderFactory.getClass();
        ArrayImmutableList emptyList = ArrayImmutableList.EMPTY;
        this.compositeLoader = new CompositeLoader(emptyList, emptyList);
    }

    @Override // MediaPeriod
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        for (ChunkSampleStream sampleStream : this.sampleStreams) {
            // The first stream whose primary track type is 2 decides the adjusted position; with
            // no such stream the requested position is returned unchanged.
            if (sampleStream.primaryTrackType == 2) {
                return sampleStream.chunkSource.getAdjustedSeekPositionUs(positionUs, seekParameters);
            }
        }
        return positionUs;
    }

    @Override // MediaPeriod
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        return this.compositeLoader.continueLoading(loadingInfo);
    }

    @Override // MediaPeriod
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        for (ChunkSampleStream sampleStream : this.sampleStreams) {
            sampleStream.discardBuffer(positionUs, toKeyframe);
        }
    }

    @Override // MediaPeriod
    public final void maybeThrowPrepareError() {
        this.manifestLoaderErrorThrower.maybeThrowError();
    }

    @Override // LoaderCallback
    public final void onContinueLoadingRequested(SequenceableLoader loader) {
        LoaderCallback callback = this.callback;
        // Throws NullPointerException if prepare has not yet stored a callback.
        callback.getClass();
        callback.onContinueLoadingRequested(this);
    }

    @Override // MediaPeriod
    public final long seekToUs(long positionUs) {
        for (ChunkSampleStream sampleStream : this.sampleStreams) {
            sampleStream.seekToUs(positionUs);
        }
        // Returns the requested position unchanged once every stream has been moved to it.
        return positionUs;
    }

    @Override // MediaPeriod
    public final void prepare(PeriodCallback callback, long positionUs) {
        this.callback = callback;
        // Reports preparation at once, because the track groups were already built in the
        // constructor and nothing needs to be loaded first.
        callback.onPrepared(this);
    }

    @Override // MediaPeriod
    public final boolean isLoading() {
        return this.compositeLoader.isLoading();
    }

    @Override // MediaPeriod
    public final TrackGroupArray getTrackGroups() {
        return this.trackGroups;
    }

    @Override // MediaPeriod
    public final long getNextLoadPositionUs() {
        return this.compositeLoader.getNextLoadPositionUs();
    }

    @Override // MediaPeriod
    public final long getBufferedPositionUs() {
        return this.compositeLoader.getBufferedPositionUs();
    }

    @Override // MediaPeriod
    public final long readDiscontinuity() {
        // Returns the same constant, Long.MIN_VALUE + 1, every time, independent of any state.
        return -9223372036854775807L;
    }

    @Override // MediaPeriod
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        ArrayList streamList = new ArrayList();
        for (int i = 0; i < selections.length; i++) {
            SampleStream stream = streams[i];
            if (stream != null) {
                ChunkSampleStream sampleStream = (ChunkSampleStream) stream;
                TrackSelection selection = selections[i];
                // An existing stream is released when its slot has no selection or may not be
                // kept; otherwise its chunk source takes the new selection and the stream is kept.
                if (selection == null || !mayRetainStreamFlags[i]) {
                    sampleStream.release(null);
                    streams[i] = null;
                } else {
                    ((StreamChunkSource) sampleStream.chunkSource).trackSelection = selection;
                    streamList.add(sampleStream);
                }
            }
            TrackSelection selection = selections[i];
            // A slot emptied just above that still has a selection gets a fresh stream in the same
            // pass, and its reset flag tells the caller the stream was replaced.
            if (streams[i] == null && selection != null) {
                // The group's position in trackGroups equals its stream element index, because the
                // groups were built in manifest order.
                int index = this.trackGroups.indexOf(selection.getTrackGroup());
                StreamManifest manifest = this.manifest;
                ChunkSourceFactory factory = this.chunkSourceFactory;
                DataSource dataSource = factory.dataSourceFactory.createDataSource();
                BandwidthMeter transferListener = this.transferListener;
                // Transfer events are reported only when a listener was supplied.
                if (transferListener != null) {
                    dataSource.addTransferListener(transferListener);
                }
                StreamChunkSource chunkSource = new StreamChunkSource(this.manifestLoaderErrorThrower, manifest, index, selection, dataSource, factory.subtitleParserFactory, factory.parseSubtitlesDuringExtraction);
                int trackType = this.manifest.streamElements[index].type;
                ChunkSampleStream sampleStream = new ChunkSampleStream(trackType, null, null, chunkSource, this, this.allocator, positionUs, this.drmSessionManager, this.drmEventDispatcher, this.loadErrorHandlingPolicy, this.mediaSourceEventDispatcher, false, null);
                streamList.add(sampleStream);
                streams[i] = sampleStream;
                streamResetFlags[i] = true;
            }
        }
        // Only kept and newly created streams remain; released streams drop out of seeks, discards
        // and loading from here on.
        ChunkSampleStream[] streamArray = new ChunkSampleStream[streamList.size()];
        this.sampleStreams = streamArray;
        streamList.toArray(streamArray);
        AbstractList trackTypes = ListTransforms.transform(streamList, new MappingFunction(2));
        // The loader is replaced with one built from the new stream list, so loading, buffered
        // position and next load position now reflect only these streams.
        this.compositeLoader = new CompositeLoader(streamList, trackTypes);
        return positionUs;
    }

    @Override // MediaPeriod
    public final void reevaluateBuffer(long positionUs) {
        // Passed straight to the composite loader, which covers every current stream.
        this.compositeLoader.reevaluateBuffer(positionUs);
    }
}
