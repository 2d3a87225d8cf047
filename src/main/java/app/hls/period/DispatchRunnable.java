/*
 * Runs one of twenty-nine small deferred actions chosen by an integer kind, each casting the
 * shared payload to the type that action expects and then acting on it. Actions cover lifecycle
 * event dispatch, serial execution, preference persistence, bandwidth estimate resets after a
 * network change, player message delivery, audio session setup and resource release. The kind and
 * payload are fixed at construction and are not changed afterwards, so a runnable repeats the same
 * action each time it runs. The payload's runtime type must match the cast used by its kind.
 */
package app.hls.period;

import analytics.AnalyticsCollector;
import analytics.ListenerAction;
import analytics.ListenerEvent;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import audio.AudioManagers;
import audio.NoisyManager;
import audio.NoisyReceiver;

import background.BackgroundTask;

import blocks.SuspendBlock;

import camera.CameraImage;
import camera.CameraSession;
import camera.ImageAnalyzer;

import concurrent.SerialExecutor;

import coroutines.CoroutineRunner;

import errors.Rethrow;

import executors.TaskQueue;

import flutterinit.FontPrefetch;

import handles.ManagedHandle;

import io.flutter.plugin.platform.PlatformViewHolder;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import media.HandlerWrapper;
import media.ListenerHolder;
import media.ListenerSet;
import media.MediaLog;
import media.StateUpdate;

import messaging.BindRequest;
import messaging.ConnectionKey;
import messaging.MessagingTask;
import messaging.ServiceBinding;

import org.apache.tika.parser.external.ExternalParser;

import pipeline.PendingCounter;
import pipeline.PipelineStage;
import pipeline.PipelineWorker;

import player.PlaybackException;
import player.PlayerImpl;
import player.PlayerInternal;
import player.PlayerMessage;

import prefs.PreferenceQueue;

import resources.Disposer;

import runnables.TaskRunnable;

import scheduling.ScheduledTask;

import session.SessionTask;

import sink.AudioOutput;
import sink.OutputTracker;

import state.StateHandler;

import strings.StringCase;

import sync.Token;

import upstream.BandwidthMeter;
import upstream.NetworkTypeListener;
import upstream.SlidingPercentile;

// Runs one of several small tasks; kind selects how the payload is handled.
public final class DispatchRunnable implements Runnable {
    /**
     * Object that the selected action works on; run() casts it to the type required by kind, so a
     * mismatched pairing fails with ClassCastException when run.
     */
    public final Object payload;
    /**
     * Selects the case in run(); any value outside 0 to 28 falls to the default case, which closes
     * the payload as a ManagedHandle.
     */
    public final int kind;

    /**
     * The token is not stored or read; passing a map entry this way always produces kind 24, which
     * unbinds the entry key's connection.
     */
    public DispatchRunnable(Map.Entry entry, Token ignored) {
        this.kind = 24;
        this.payload = entry;
    }

    /**
     * General form; the caller must choose a kind whose cast in run() matches the payload's type.
     */
    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The int argument is ignored and kind is forced to 21, so this overload always sends the
     * player's analytics event.
     */
    public DispatchRunnable(PlayerInternal player, int kind) {
        this.kind = 21;
        this.payload = player;
    }

    /**
     * Stores only the message, not the player, and forces kind 22, which delivers the message to
     * its target.
     */
    public DispatchRunnable(PlayerInternal player, PlayerMessage message) {
        this.kind = 22;
        this.payload = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: ((StreamMediaSource) this.payload).startLoadingManifest(); break;
            case 1: ((ScheduledTask) this.payload).scheduled = false; break;
            case 2: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.payload;
                LifecycleRegistry lifecycleRegistry = owner.registry;
                // ON_PAUSE is sent only when no resumed holders remain; pauseSent records it so
                // the stop check below can see it.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP requires both zero started holders and a pause already sent, so a stop
                // is never dispatched ahead of its pause.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                break;
            }
            case 3: {
                BackgroundTask task = (BackgroundTask) this.payload;
                CoroutineRunner.runBlocking(new SuspendBlock(task, null, 1));
                break;
            }
            case 4: {
                Runnable runnable = (Runnable) this.payload;
                // Raises the priority of the current thread before running the wrapped task; the
                // raised priority is not restored afterwards.
                android.os.Process.setThreadPriority(-3);
                runnable.run();
                break;
            }
            case 5: {
                ImageAnalyzer analyzer = (ImageAnalyzer) this.payload;
                // Holding the analyzer lock keeps the posted and cached image fields consistent
                // with any other thread that updates them under the same lock.
                synchronized (analyzer.lock) {
                    analyzer.postedImage = null;
                    CameraImage cachedImage = analyzer.cachedImage;
                    if (cachedImage != null) {
                        // The cached image is cleared before analysis so it is analyzed once; the
                        // next posted image is then free to refill the slot.
                        analyzer.cachedImage = null;
                        analyzer.analyze(cachedImage);
                    }
                }
                break;
            }
            case 6: ((CameraSession) this.payload).release(); break;
            case 7: {
                MessagingTask task = (MessagingTask) this.payload;
                TaskQueue queue = task.queue;
                // The task is not run here; it is wrapped and posted to its own queue, so it runs
                // on that queue's thread.
                TaskRunnable runnable = new TaskRunnable(task, 13);
                queue.post(runnable);
                break;
            }
            case 8: {
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.payload;
                // Locking the queue keeps it from changing during the iteration, so the saved
                // string reflects one consistent snapshot.
                synchronized (preferenceQueue.internalQueue) {
                    SharedPreferences.Editor editor = preferenceQueue.sharedPreferences.edit();
                    String queueName = preferenceQueue.queueName;
                    StringBuilder builder = new StringBuilder();
                    // Every item is followed by the separator, including the last; items "a" and
                    // "b" with separator "," are saved as "a,b,".
                    for (String item : preferenceQueue.internalQueue) {
                        builder.append(item);
                        builder.append(preferenceQueue.itemSeparator);
                    }
                    editor.putString(queueName, builder.toString()).apply();
                }
                break;
            }
            case 9: {
                BindRequest request = (BindRequest) this.payload;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                // Completes the pending bind with a null result after logging, so a waiter is
                // released even though the intent never finished.
                request.completion.trySetResult(null);
                break;
            }
            case 10: {
                NoisyManager manager = (NoisyManager) this.payload;
                manager.context.unregisterReceiver(manager.receiver);
                break;
            }
            case 11: {
                NoisyReceiver receiver = (NoisyReceiver) this.payload;
                // The player is changed only while the manager still reports its receiver as
                // registered, so a broadcast that arrives after unregistering has no effect.
                if (receiver.manager.receiverRegistered) {
                    receiver.listener.player.updatePlayWhenReady(3, false);
                }
                break;
            }
            case 12: {
                SerialExecutor serialExecutor = (SerialExecutor) this.payload;
                Executor executor = serialExecutor.executor;
                ConcurrentLinkedQueue queue = serialExecutor.queue;
                AtomicBoolean running = serialExecutor.running;
                // The compareAndSet lets only one caller run a task at a time; a concurrent caller
                // that finds running already true returns without doing anything.
                if (running.compareAndSet(false, true)) {
                    try {
                        // Runs at most one queued task per dispatch; a null poll means another
                        // dispatch already drained the queue.
                        Runnable next = (Runnable) queue.poll();
                        if (next != null) {
                            next.run();
                        }
                    } finally {
                        // Runs in finally so that a throwing task still clears the flag and
                        // reschedules; with two queued tasks, the first dispatch runs one and
                        // posts a new dispatch for the other.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            DispatchRunnable dispatchRunnable = new DispatchRunnable(serialExecutor, 12);
                            executor.execute(dispatchRunnable);
                        }
                    }
                }
                break;
            }
            case 13: {
                Disposer disposer = (Disposer) this.payload;
                disposer.dispose();
                break;
            }
            case 14: {
                ListenerHolder holder = (ListenerHolder) this.payload;
                NetworkTypeListener listener = holder.listenerRef.get();
                // The listener is held weakly; if it has been collected there is no meter to
                // update, so the action stops.
                if (listener == null) break;
                int networkType = holder.observer.getNetworkType();
                BandwidthMeter meter = listener.bandwidthMeter;
                synchronized (meter) {
                    int previousType = meter.networkType;
                    // Stops if the meter already has a type and is not set to reset on changes, or
                    // if the type is unchanged and a country is already known.
                    if ((previousType != 0 && !meter.resetOnNetworkTypeChange) || (previousType == networkType && meter.countryCode != null)) break;
                    meter.networkType = networkType;
                    // The new type is recorded before this check, so for these three values it is
                    // remembered but the estimate is not reset.
                    if (networkType == 1 || networkType == 0 || networkType == 8) break;
                    if (meter.countryCode == null) {
                        Context context = meter.context;
                        String countryCode;
                        TelephonyManager telephonyManager;
                        String networkCountryIso;
                        // Prefers the network's country ISO from telephony; a null context, a
                        // missing service or an empty ISO falls back to the default locale's
                        // country, upper-cased invariantly.
                        if (context != null
                                && (telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)) != null
                                && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                            countryCode = StringCase.toUpperInvariant(networkCountryIso);
                        } else {
                            countryCode = StringCase.toUpperInvariant(Locale.getDefault().getCountry());
                        }
                        meter.countryCode = countryCode;
                    }
                    meter.bitrateEstimate = meter.getInitialBitrateEstimate(networkType);
                    long nowMs = SystemClock.elapsedRealtime();
                    // Elapsed time is reported only while streams are active; with no streams the
                    // sample is reported with zero elapsed time.
                    int sampleElapsedMs = meter.streamCount > 0 ? (int) (nowMs - meter.sampleStartTimeMs) : 0;
                    meter.notifyBandwidthSample(sampleElapsedMs, meter.sampleBytesTransferred, meter.bitrateEstimate);
                    // All counters and the percentile samples are cleared, so estimates after the
                    // network change are not mixed with samples from the previous network.
                    meter.sampleStartTimeMs = nowMs;
                    meter.sampleBytesTransferred = 0;
                    meter.totalBytesTransferred = 0;
                    meter.totalElapsedTimeMs = 0;
                    SlidingPercentile percentile = meter.slidingPercentile;
                    percentile.samples.clear();
                    percentile.currentSortOrder = -1;
                    percentile.nextSampleIndex = 0;
                    percentile.totalWeight = 0;
                }
                break;
            }
            case 15: {
                PipelineStage stage = (PipelineStage) this.payload;
                stage.controller.resume();
                break;
            }
            case 16: {
                PendingCounter counter = (PendingCounter) this.payload;
                counter.pendingCount--;
                break;
            }
            case 17: {
                PipelineWorker worker = (PipelineWorker) this.payload;
                PipelineWorker.process(worker);
                break;
            }
            case 18: {
                PlatformViewHolder platformComponent = (PlatformViewHolder) this.payload;
                platformComponent.setVisible(false);
                break;
            }
            case 19: {
                FontPrefetch prefetch = (FontPrefetch) this.payload;
                prefetch.loader.flutterJni.prefetchDefaultFontManager();
                break;
            }
            case 20: {
                PlayerImpl player = (PlayerImpl) this.payload;
                StateHandler stateHandler = player.audioSessionIdState;
                Context context = player.context;
                int generatedId = AudioManagers.getAudioManager(context).generateAudioSessionId();
                // A failed generation, signalled by AudioManager.ERROR, stores
                // AUDIO_SESSION_ID_GENERATE instead; the stored value is also passed on in the
                // update.
                Integer sessionId = (Integer) (stateHandler.state = generatedId == AudioManager.ERROR ? AudioManager.AUDIO_SESSION_ID_GENERATE : generatedId);
                StateUpdate update = new StateUpdate(stateHandler, sessionId, 0);
                HandlerWrapper wrapper = stateHandler.handler;
                // The update is posted only while the handler's looper thread is alive, so nothing
                // is posted to a thread that has already ended.
                if (wrapper.handler.getLooper().getThread().isAlive()) {
                    wrapper.post(update);
                }
                break;
            }
            case 21: {
                AnalyticsCollector collector = ((PlayerInternal) this.payload).analyticsCollector;
                ListenerEvent event = new ListenerEvent(9);
                collector.sendEvent(collector.currentEventTime(), 1034, event);
                break;
            }
            case 22: {
                PlayerMessage message = (PlayerMessage) this.payload;
                // A message cancelled before this runs is neither delivered nor marked processed.
                if (message.isCanceled) {
                    break;
                }
                try {
                    // The empty synchronized block waits until no other thread holds the message's
                    // monitor before the target is called.
                    synchronized (message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // Runs in finally so the message is marked processed even when the target
                        // throws.
                        message.markAsProcessed(true);
                    }
                } catch (PlaybackException exception) {
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    // The playback failure is logged and then passed to Rethrow.propagate rather
                    // than ignored.
                    Rethrow.propagate(exception);
                }
                break;
            }
            case 23: {
                AnalyticsCollector collector = (AnalyticsCollector) this.payload;
                ListenerEvent event = new ListenerEvent(17);
                collector.sendEvent(collector.currentEventTime(), 1028, event);
                // The release event is sent before the listeners are released, so registered
                // listeners still receive it.
                collector.listeners.release();
                break;
            }
            case 24: {
                ServiceBinding binding = ((ConnectionKey) ((Map.Entry) this.payload).getKey()).connection;
                // Disconnects only while bound, so an entry whose binding has already ended causes
                // no further disconnect.
                if (binding.isBound()) {
                    binding.client.disconnect();
                }
                break;
            }
            case 25: {
                ListenerSet listeners = (ListenerSet) this.payload;
                listeners.sendEvent(-1, new ListenerAction(23));
                break;
            }
            case 26: {
                OutputTracker tracker = (OutputTracker) this.payload;
                // The threshold is 300000 ms, which is five minutes; once reached, the sink is
                // flagged for reset and the accumulated duration starts again from zero.
                if (tracker.pendingDurationMs >= 300000L) {
                    AudioOutput output = tracker.owner.sink;
                    output.needsReset = true;
                    tracker.pendingDurationMs = 0L;
                }
                break;
            }
            case 27: {
                InputStream stream = (InputStream) this.payload;
                ExternalParser.drainAndClose(stream);
                break;
            }
            case 28: {
                SessionTask task = (SessionTask) this.payload;
                task.expire();
                break;
            }
            // Reached by kind 29 and by any other value not listed above.
            default: ((ManagedHandle) this.payload).close();
        }
    }
}
