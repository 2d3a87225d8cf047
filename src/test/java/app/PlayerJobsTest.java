/*
 * Robolectric tests for a media playback stack. They cover periods built from a three-element
 * StreamManifest, manifest loading and refresh errors, noisy-audio and network-type handling,
 * analytics and player-message dispatch, audio-track release and output reset, subtitle and
 * caption extraction, track selection and PSSH parsing. The helpers build a StreamMediaSource over
 * a loader lambda, create periods from it and select tracks by group index. heard and loads record
 * callbacks and loader calls. Work posted to the main handler runs only when a test calls idle or
 * idleFor, so each assertion sits after the step that runs the posted work.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import allocation.Allocator;
import analytics.*;
import android.content.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.telephony.TelephonyManager;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.extractor.text.Subtitle;
import app.hls.period.*;
import audio.*;
import chunk.*;
import config.*;
import datasource.*;
import drm.*;
import format.*;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import jobs.*;
import lists.*;
import manifest.*;
import mediacommon.*;
import mediautil.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import player.*;
import player.PlayerImpl;
import playback.*;
import records.*;
import selection.*;
import sink.*;
import source.*;
import subtitle.*;
import text.*;
import trackselection.*;
import tsreader.*;
import upstream.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    Context ctx = RuntimeEnvironment.getApplication();
    Handler main = new Handler(Looper.getMainLooper());
    List<Object> heard = new ArrayList<>();
    /**
     * Three elements: a video and an audio one with chunk start times 0, 1000 and 2000, and a text
     * one with start times 0 and 2000.
     */
    StreamManifest manifest = new StreamManifest(
            new StreamElement(2, new Format[] {format("video/avc", "avc1")}, new long[] {0, 1000, 2000}),
            new StreamElement(1, new Format[] {format("audio/mp4a-latm", null)}, new long[] {0, 1000, 2000}),
            new StreamElement(3, new Format[] {format("text/vtt", "wvtt")}, new long[] {0, 2000}));
    /**
     * Records the prepared period and each continue-loading request into heard.
     */
    PeriodCallback callback = new PeriodCallback() {
        public void onPrepared(MediaPeriod period) { heard.add(period); }
        public void onContinueLoadingRequested(SequenceableLoader loader) { heard.add(loader); }
    };
    /**
     * Counts manifest loader calls so the P2 and P8 loaders can fail on a chosen call.
     */
    int loads;

    static Format format(String mime, String codecs) {
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = mime;
        builder.codecs = codecs;
        return new Format(builder);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * startLoadingManifest runs here, so the first manifest load has already happened when a test
     * gets the source; in P2 and P8 loads is 1 at that point.
     */
    StreamMediaSource source(LoaderConfig config, Callable<StreamManifest> loader) {
        StreamMediaSource source = new StreamMediaSource(loader, new ChunkSourceFactory(new DataSourceFactory(), new SubtitleParserFactory(), true), null, config, new DrmSessionManager(), main);
        source.startLoadingManifest();
        return source;
    }

    static HlsMediaPeriod period(StreamMediaSource source) {
        return source.createPeriod(new PeriodId("p"), new Allocator(), 0);
    }

    HlsMediaPeriod period() {
        return period(source(new LoaderConfig(), () -> manifest));
    }

    /**
     * Each argument is a track-group index, or null to clear that slot. (0, null, 2) selects
     * groups 0 and 2 into slots 0 and 2. Returns the reset flags that selectTracks filled.
     */
    static boolean[] select(HlsMediaPeriod period, SampleStream[] streams, Integer... groups) {
        TrackSelection[] selections = new TrackSelection[groups.length];
        for (int i = 0; i < groups.length; i++) selections[i] = groups[i] == null ? null : new TrackSelection(period.getTrackGroups().groups[groups[i]]);
        boolean[] reset = new boolean[groups.length];
        period.selectTracks(selections, new boolean[groups.length], streams, reset, 0);
        return reset;
    }

    @Test // P1
    public void groups() {
        TrackGroup[] groups = period().getTrackGroups().groups;
        assertEquals("1", groups[1].id);
        // The text group is expected with the cue mime type, and its codecs are the original mime
        // type and codec joined by a space.
        assertEquals("application/x-media3-cues", groups[2].formats[0].sampleMimeType);
        assertEquals("text/vtt wvtt", groups[2].formats[0].codecs);
        // A source made with a null LoaderConfig fails with NullPointerException when the period
        // is created.
        assertThrows(NullPointerException.class, () -> period(source(null, () -> manifest)));
    }

    @Test // P2
    public void prepare() {
        StreamMediaSource source = source(new LoaderConfig(), () -> {
            if (loads++ > 0) throw new IOException();
            return manifest;
        });
        HlsMediaPeriod period = period(source);
        period.prepare(callback, 0);
        assertEquals(List.of(period), heard);
        // Expects one above Long.MIN_VALUE.
        assertEquals(-9223372036854775807L, period.readDiscontinuity());
        // This second load throws because loads is now 1, and the period then reports that error.
        source.startLoadingManifest();
        assertThrows(IOException.class, period::maybeThrowPrepareError);
    }

    @Test // P3
    public void selectTracks() {
        HlsMediaPeriod period = period();
        SampleStream[] streams = new SampleStream[3];
        // Slots 0 and 2 get new streams, so their reset flags are true; the null slot stays false.
        assertArrayEquals(new boolean[] {true, false, true}, select(period, streams, 0, null, 2));
        assertEquals(2, period.sampleStreams.length);
        TrackSelection[] foreign = {new TrackSelection(new TrackGroup("x", new Format[0]))};
        // The group is not part of the period, so looking it up fails with
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> period.selectTracks(foreign, new boolean[1], streams, new boolean[1], 0));
    }

    @Test // P4
    public void noStreams() {
        HlsMediaPeriod period = period();
        // With no tracks selected, the period loads nothing and reports Long.MIN_VALUE for both
        // positions.
        assertFalse(period.continueLoading(new LoadingInfo()));
        assertFalse(period.isLoading());
        assertEquals(Long.MIN_VALUE, period.getNextLoadPositionUs());
        assertEquals(Long.MIN_VALUE, period.getBufferedPositionUs());
    }

    @Test // P5
    public void seek() {
        HlsMediaPeriod period = period();
        SampleStream[] streams = new SampleStream[1];
        select(period, streams, 1);
        SeekParameters closest = new SeekParameters(1000, 1000);
        // With only audio selected, 1500 comes back unchanged.
        assertEquals(1500, period.getAdjustedSeekPositionUs(1500, closest));
        period.seekToUs(500);
        // seekToUs is passed on to the selected stream's buffered position.
        assertEquals(500, ((ChunkSampleStream) streams[0]).bufferedPositionUs);
        select(period, new SampleStream[2], 0, 1);
        // With video selected, 1500 lies between the chunk starts 1000 and 2000 and is expected to
        // snap to 1000.
        assertEquals(1000, period.getAdjustedSeekPositionUs(1500, closest));
    }

    @Test // P6
    public void discard() {
        HlsMediaPeriod period = period();
        SampleStream[] streams = new SampleStream[2];
        select(period, streams, 0, 1);
        // The discard position and keyframe flag are passed on to every selected stream.
        period.discardBuffer(700, true);
        for (SampleStream stream : streams) {
            assertEquals(700, ((ChunkSampleStream) stream).discardPositionUs);
            assertTrue(((ChunkSampleStream) stream).discardToKeyframe);
        }
    }

    @Test // P7
    public void beforePrepare() {
        HlsMediaPeriod period = period();
        // Before prepare no callback has been stored, so the request fails with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> period.onContinueLoadingRequested(period));
    }

    @Test // P8
    public void refresh() {
        StreamMediaSource source = source(new LoaderConfig(), () -> {
            if (loads++ == 1) throw new IOException("HTTP 503");
            return manifest;
        });
        // The refresh is delayed 5 s. idleFor(5) runs it, and this second load throws, so loads is
        // 2.
        source.scheduleManifestRefresh(5000);
        idleFor(5);
        assertEquals(2, loads);
        HlsMediaPeriod period = period(source);
        assertThrows(IOException.class, period::maybeThrowPrepareError);
        // The third load succeeds, after which neither a new period nor the earlier one reports
        // the old error.
        source.scheduleManifestRefresh(5000);
        idleFor(5);
        period(source).maybeThrowPrepareError();
        period.maybeThrowPrepareError();
    }

    @Test // P9
    public void unregister() {
        NoisyManager noisy = new PlayerImpl(ctx, main, main).noisyManager;
        noisy.setEnabled(true);
        noisy.setEnabled(false);
        idle();
        // After enabling and then disabling, the test expects dispatching to the manager to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, new DispatchRunnable(noisy, 10)::run);
    }

    @Test // P10
    public void noisy() {
        PlayerImpl player = new PlayerImpl(ctx, main, main);
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Calling the receiver directly while the manager is disabled leaves playWhenReady true;
        // the broadcast pauses only after setEnabled(true).
        player.noisyManager.receiver.onReceive(ctx, noisy);
        idle();
        assertTrue(player.playWhenReady);
        player.noisyManager.setEnabled(true);
        ctx.sendBroadcast(noisy);
        idle();
        assertFalse(player.playWhenReady);
    }

    @Test // P11
    public void networkType() {
        ShadowConnectivityManager network = shadowOf(ctx.getSystemService(ConnectivityManager.class));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        NetworkTypeObserver observer = new NetworkTypeObserver(ctx);
        BandwidthMeter meter = new BandwidthMeter(ctx, observer, true);
        idle();
        assertEquals("DE", meter.countryCode);
        // Country "de" is stored uppercased, and the Wi-Fi network is expected as type 2.
        assertEquals(2, meter.networkType);
        long estimate = meter.bitrateEstimate;
        // With no active network, the type changes to 1 while the bitrate estimate stays as it
        // was.
        network.setActiveNetworkInfo(null);
        observer.register(meter.networkTypeListener);
        idle();
        assertEquals(1, meter.networkType);
        assertEquals(estimate, meter.bitrateEstimate);
    }

    @Test // P12
    public void sessionId() {
        // Sets the shadow's session-id counter so the id the player gets is known in advance; the
        // test expects foregroundState 0.
        ReflectionHelpers.setField(shadowOf(ctx.getSystemService(AudioManager.class)), "audioSessionIdCounter", -1);
        PlayerImpl player = new PlayerImpl(ctx, main, main);
        idle();
        assertEquals(0, player.audioSessionIdState.foregroundState);
    }

    @Test // P13
    public void event1034() {
        // The update posts to the main handler, and the listener is expected to hear 9 once it
        // runs.
        new PlayerInternal(collector(), main).postAnalyticsUpdate(5);
        idle();
        assertEquals(List.of(9), heard);
    }

    @Test // P14
    public void message() {
        PlayerMessage message = new PlayerMessage((type, payload) -> { throw new PlaybackException("x"); }, 1, null, Looper.getMainLooper());
        new PlayerInternal(null, main).sendMessageToTargetThread(message);
        // An exception thrown by the message target propagates out of the looper idle, and the
        // message is still marked processed.
        assertThrows(PlaybackException.class, PlayerJobsTest::idle);
        assertTrue(message.isProcessed);
        PlayerMessage cancelled = new PlayerMessage((type, payload) -> heard.add(type), 2, null, Looper.getMainLooper());
        // A message cancelled before sending is skipped: its target is never called and it stays
        // unprocessed.
        cancelled.isCanceled = true;
        new PlayerInternal(null, main).sendMessageToTargetThread(cancelled);
        idle();
        assertEquals(List.of(), heard);
        assertFalse(cancelled.isProcessed);
    }

    @Test // P15
    public void release() {
        AnalyticsCollector collector = collector();
        collector.release();
        idle();
        // The test expects the listener to still hear event 17 when it is sent after release.
        collector.sendEvent(0, 1, new analytics.ListenerEvent(1));
        assertEquals(List.of(17), heard);
    }

    AnalyticsCollector collector() {
        AnalyticsCollector collector = new AnalyticsCollector(main);
        collector.listeners.add((AnalyticsListener) heard::add);
        return collector;
    }

    @Test // P16, P19
    public void trackReleased() throws Exception {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        ExecutorService executor;
        synchronized (AudioSinkState.releaseLock) { // the release ends after this read
            AudioOutput.releaseAudioTrackAsync(track, collector().listeners);
            executor = AudioSinkState.releaseExecutor;
        }
        // true here means the release executor finished and shut down within 5 s.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        idle();
        assertEquals(List.of(23), heard);
        // When the last pending release is done, the count is back to 0 and the shared executor is
        // cleared.
        assertEquals(0, AudioSinkState.pendingReleases);
        assertNull(AudioSinkState.releaseExecutor);
    }

    @Test // P17
    public void outputReset() {
        OutputTracker tracker = new OutputTracker(new MediaCodecAudioRenderer(null, null, new AudioOutput()));
        // 299999 ms is one below the 300000 threshold, so no reset is scheduled.
        tracker.pendingDurationMs = 299999;
        tracker.schedule(main);
        idleFor(1);
        assertFalse(tracker.owner.sink.needsReset);
        tracker.pendingDurationMs = 300000;
        tracker.schedule(main);
        idleFor(1);
        assertTrue(tracker.owner.sink.needsReset);
        // Reaching 300000 ms requests a sink reset and sets the pending duration back to 0.
        assertEquals(0, tracker.pendingDurationMs);
    }

    @Test // P18
    public void queue() {
        AnalyticsHub hub = new AnalyticsHub(new playback.PlayerImpl());
        PeriodId p0 = new PeriodId("a"), p1 = new PeriodId("b");
        ItemList queue = new ItemList();
        queue.addAll(List.of(p0, p1));
        PlayerWrapper wrapper = new PlayerWrapper(hub, () -> queue, main);
        // Expects the head of the queue to become the playing item and the given period to become
        // the reading item.
        wrapper.notifyQueueUpdate(p1);
        idle();
        assertSame(p0, hub.tracker.playing);
        assertSame(p1, hub.tracker.reading);
        wrapper.notifyQueueUpdate(null);
        // A null period fails only when the posted update runs, so the exception comes out of
        // idle.
        assertThrows(NullPointerException.class, PlayerJobsTest::idle);
    }

    @Test // P20
    public void listeners() {
        PlayerHost host = new PlayerHost(new playback.PlayerImpl());
        host.listeners.add(new PlaybackListener() {
            public void onInfoChanged(MediaInfo info) { heard.add(info.title); }
            public void onAttributesChanged(PlaybackAttributes attributes) { heard.add(attributes); }
            public void onGroupChanged(TextGroup group) { heard.add(group); }
        });
        PlaybackAttributes attributes = new PlaybackAttributes();
        TextGroup group = new TextGroup();
        host.setInfo(new MediaInfo("a"));
        host.setAttributes(attributes);
        host.setTextGroup(group);
        // The refresh reads the info when events are flushed, so the info set after queueing is
        // delivered as "later" instead of "a".
        host.queueInfoRefresh();
        host.state.info = new MediaInfo("later");
        host.listeners.flushEvents();
        assertEquals(List.of("a", attributes, group, "later"), heard);
    }

    @Test // P21
    public void accept() {
        RecordCollector collector = new RecordCollector(new SubtitleParser());
        collector.outputStart = 1_000_000;
        // Both cues are parsed into pending. Cue a ends one millisecond before b, and only b is
        // expected in output, so that millisecond decides what passes the outputStart check.
        collector.extract("00:00.500 --> 00:00.999\na\n\n00:00.500 --> 00:01.000\nb".getBytes());
        assertEquals(2, collector.pending.size());
        assertEquals(List.of(collector.pending.get(1)), collector.output);
    }

    @Test // P22
    public void consume() {
        RecordCollector output = new RecordCollector(null);
        byte[] sei = {4, 13, (byte) 181, 0, 49, 'G', 'A', '9', '4', 3, (byte) 0xC1, (byte) 0xFF, (byte) 0xFC, (byte) 0x94, 0x20};
        new CaptionSource(output).consume(5, new ByteReader(sei));
        // The record takes the time passed to consume, 5, as its start time.
        assertEquals(5, output.output.get(0).startTime);
        // The record data is the last three bytes of the input, from index 12 to 14.
        assertArrayEquals(Arrays.copyOfRange(sei, 12, 15), output.output.get(0).data);
    }

    @Test // P23
    public void createTracks() {
        TrackSelector selector = new TrackSelector(new SelectionParameters(false));
        TrackGroupInfo[] groups = {new TrackGroupInfo(new Format[2])};
        // Given the support array {3, 4}, the selector picks track 1.
        assertEquals(1, selector.select(groups, new int[][] {{3, 4}}).trackIndex);
        // The group has two formats but the support array has one entry, so reading it fails.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> selector.select(groups, new int[][] {{4}}));
    }

    @Test // P24
    public void subtitle() {
        Subtitle subtitle = new SubtitleParser().decode("00:01.000 --> 00:02.000\nhi".getBytes());
        // The parsed subtitle has one event time, at index 0: a time before it gives index 0, time
        // 0 gives -1, and index 1 is rejected.
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        assertThrows(IllegalArgumentException.class, () -> subtitle.getEventTime(1));
    }

    @Test // P25
    public void sinkError() {
        Exception error = new Exception();
        // Without a handler the error is only logged and the listener is not called.
        new MediaCodecAudioRenderer(null, heard::add, new AudioOutput()).sink.onWriteError(error);
        assertEquals(1, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size());
        assertTrue(heard.isEmpty());
        // With a handler the error is posted and reaches the listener after idle.
        new MediaCodecAudioRenderer(main, heard::add, new AudioOutput()).sink.onWriteError(error);
        idle();
        assertEquals(List.of(error), heard);
    }

    @Test // P26
    public void pssh() {
        UUID uuid = UUID.randomUUID();
        // The fields fill exactly 34 bytes: size 4, type 4, version/flags 4, UUID 16, data length
        // 4 and 2 data bytes.
        ByteBuffer atom = ByteBuffer.allocate(34).putInt(34).putInt(0x70737368).putInt(0)
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putInt(2).put(new byte[2]);
        assertEquals(uuid, PsshParser.parse(atom.array()).target);
    }
}
