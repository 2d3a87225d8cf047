/*
 * Routes many small callback interfaces through one class. Each instance holds a kind code and a
 * target object, and each interface method casts the target and forwards the call to it. In
 * onValue, accept, notifyListener, execute, construct, onComplete and attach, the kind picks a
 * switch branch; the other methods treat the target the same way whatever the kind. Instances are
 * built from a target and kind, or from a surface producer with kind 1. In attach, the camera
 * shutdown branch creates a kind 23 instance, whose default attach branch stores the deinit
 * completer in the camera store.
 */
package app.helpers;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Size;
import android.view.Surface;
import android.view.OrientationEventListener;
import android.view.View;

import barcodeshared.DirectExecutors;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import cameracore.ImageForwarder;
import cameracore.RotationMonitor;
import cameracore.SurfaceEvent;
import cameracore.SurfaceProviderHook;
import cameracore.SurfaceRequestHandle;

import services.IntentCompletion;

import mediacommon.TrackGroupInfo;

import io.flutter.view.TextureRegistry;

import cameraimpl.ImageReadyListener;
import cameraimpl.ImageSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;

import collect.FrozenArrayList;

/**
 * Shared callback whose behaviour is selected by {@link #kind}; {@link #target} is the object each variant acts on.
 */
public final class MultiCallback implements futures.FutureResolver, SurfaceProviderHook, tasks.SuccessCallback, tasks.FailureCallback, tasks.CompletionCallback, ZoomSuggestionOptions.ZoomCallback, views.ViewFilter, cameracore.SurfaceEventListener, ImageReadyListener, transport.GuardedWork, extractor.PayloadConsumer, trackselection.TrackInfoFactory, mediautil.ValueConsumer, instancing.InstanceFactory, mediautil.ListenerEvent {
    /**
     * Selects the branch in the switch-based methods; any value not named in a switch falls to
     * that switch's default branch.
     */
    public final int kind;
    /**
     * Its expected runtime type depends on the kind and on which method is called; a mismatch
     * fails with ClassCastException at the cast.
     */
    public final Object target;

    /**
     * The controller argument is not stored; the producer becomes the target that provideSurface
     * casts to.
     */
    public MultiCallback(scanner.ScannerController controller, TextureRegistry.SurfaceProducer producer) {
        this.kind = 1;
        this.target = producer;
    }

    @Override
    public void onValue(Object value) {
        // Kind 2 delivers through ResultDelivery; every other kind treats the target as a
        // ResultReply.
        switch (this.kind) {
            case 2:
                ((scanner.ResultDelivery) this.target).deliver(value);
                return;
            default:
                ((scanner.ResultReply) this.target).deliver(value);
                return;
        }
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 20:
                records.RecordCollector collector = (records.RecordCollector) this.target;
                records.RecordBlock block = (records.RecordBlock) value;
                long startTime = block.startTime;
                collect.FrozenList items = block.items;
                byte[] encoded = encoding.RecordEncoder.encode(block.duration, items);
                records.EncodedRecord encodedRecord = new records.EncodedRecord(startTime, encoded);
                // The encoded record is always queued in pending, whether or not it is emitted
                // right away below.
                collector.pending.add(encodedRecord);
                // Emits at once unless a start is set and the block ends before it: with
                // outputStart 1000, a block with endTime 900 stays only in pending, while endTime
                // 1000 is emitted.
                long outputStart = collector.outputStart;
                // -9223372036854775807L marks an unset start time
                if (outputStart == -9223372036854775807L || block.endTime >= outputStart) {
                    collector.emit(encodedRecord);
                    return;
                }
                return;
            default:
                ((collect.FrozenListBuilder) this.target).add((records.RecordBlock) value);
                return;
        }
    }

    @Override
    public void notifyListener(Object listener) {
        switch (this.kind) {
            case 26:
                mediacommon.MediaInfo info = (mediacommon.MediaInfo) this.target;
                ((mediacommon.PlaybackListener) listener).onInfoChanged(info);
                return;
            case 27:
                mediacommon.PlaybackAttributes attributes = (mediacommon.PlaybackAttributes) this.target;
                ((mediacommon.PlaybackListener) listener).onAttributesChanged(attributes);
                return;
            case 28:
                text.TextGroup group = (text.TextGroup) this.target;
                ((mediacommon.PlaybackListener) listener).onGroupChanged(group);
                return;
            default:
                // Default kinds read the info from the host's state at notification time rather
                // than from a value captured at construction.
                playback.PlayerHost host = (playback.PlayerHost) this.target;
                ((mediacommon.PlaybackListener) listener).onInfoChanged(host.state.info);
                return;
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 12:
                storage.EventStore store = (storage.EventStore) ((scheduling.UploadTask) this.target).store;
                SQLiteDatabase database = store.openDatabase();
                // The delete and the timestamp update commit together; endTransaction in the
                // finally block rolls both back if a statement throws before
                // setTransactionSuccessful.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            default:
                services.StartupWork work = (services.StartupWork) this.target;
                // Each context returned by the store query is scheduled with 1 and false; an empty
                // result schedules nothing.
                for (delivery.DeliveryContext context : (Iterable<delivery.DeliveryContext>) ((storage.EventStore) work.store).query(new functions.IndexedFunction(10))) {
                    work.scheduler.schedule(context, 1, false);
                }
                return null;
        }
    }

    @Override
    public void consume(long time, mediautil.ByteReader reader) {
        captions.CaptionUtils.consume(time, reader, ((tsreader.CaptionSource) this.target).outputs);
    }

    @Override
    public boolean matches(View view) {
        // The target is an array of classes; returns true at the first class the view is an
        // instance of, and false for an empty array.
        for (Class cls : (Class[]) this.target) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public FrozenArrayList createTracks(int groupIndex, TrackGroupInfo trackGroup, int[] supportedTrackIndices) {
        trackselection.SelectionParameters parameters = (trackselection.SelectionParameters) this.target;
        collect.FrozenListBuilder builder = collect.FrozenList.builder();
        // One entry per track in the group, in index order; supportedTrackIndices must hold at
        // least trackGroup.length values or indexing throws.
        for (int index = 0; index < trackGroup.length; index++) {
            builder.add(new trackselection.TrackEntry(groupIndex, trackGroup, index, parameters, supportedTrackIndices[index]));
        }
        return builder.build();
    }

    @Override
    public void provideSurface(SurfaceRequestHandle request) {
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) this.target;
        // getClass() here only forces a NullPointerException when request is null, before any
        // producer call.
        request.getClass();
        // The callback is registered before the producer is resized and its surface fetched.
        producer.setCallback(new flutterbridge.SurfaceCallback(request, 2));
        Size resolution = request.resolution;
        // The producer is sized to the requested resolution so the supplied surface matches it.
        producer.setSize(resolution.getWidth(), resolution.getHeight());
        Surface surface = producer.getSurface();
        surface.getClass();
        // Each call creates a new single-thread executor for the supply result callback.
        request.supply(surface, Executors.newSingleThreadExecutor(), new scanner.SurfaceResultCallback(surface, 0));
    }

    @Override
    public void onImageReady(ImageSource source) {
        ImageForwarder forwarder = (ImageForwarder) this.target;
        // The pending count is raised under the forwarder's lock before forwarding, so it already
        // counts this image when forward runs.
        synchronized (forwarder.lock) {
            forwarder.pendingCount++;
        }
        forwarder.forward(source);
    }

    @Override
    public void onSurfaceEvent(SurfaceEvent event) {
        ((cameracore.SurfaceEventListener) this.target).onSurfaceEvent(event);
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 24:
                Constructor constructor = (Constructor) this.target;
                Object instance = null;
                try {
                    // A null argument array invokes the no-argument constructor.
                    instance = constructor.newInstance(null);
                } catch (InstantiationException e) {
                    // Only InstantiationException is rethrown here; the other two failures go to
                    // ErrorUtils.fail, and instance stays null unless newInstance returned.
                    throw new RuntimeException("Failed to invoke constructor '" + reflection.ReflectionUtils.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    errors.ErrorUtils.fail("Failed to invoke constructor '" + reflection.ReflectionUtils.describe(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    errors.ErrorUtils.fail("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
                return instance;
            default:
                Class cls = (Class) this.target;
                try {
                    // Any exception from the allocator is wrapped, with the class in the message.
                    return instancing.AllocatorHolder.allocator.allocate(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    @Override
    public void onComplete(tasks.TaskHandle task) {
        switch (this.kind) {
            case 5:
                ((BarcodeScanner) this.target).close();
                return;
            case 15:
                IntentCompletion.complete((Intent) this.target);
                return;
            case 16:
                ((services.PendingWork) this.target).completion.complete(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        results.ResultListener listener = (results.ResultListener) this.target;
        // Uses the localized message and falls back to toString when it is null, so reportError
        // gets text either way.
        String message = e.getLocalizedMessage();
        if (message == null) {
            message = e.toString();
        }
        listener.reportError(message);
    }

    @Override
    public Object attach(futures.FutureCompleter completer) {
        switch (this.kind) {
            case 0:
                ((coroutines.JobHandle) this.target).onCompletion(new adapters.CompletionHandler(completer, 6));
                // Each branch returns a fixed label string for the attached future.
                return "Job.asListenableFuture";
            case 9:
                cameracore.CameraRuntime runtime = (cameracore.CameraRuntime) this.target;
                // The lifecycle is shut down before the rotation monitor and camera store are torn
                // down.
                runtime.lifecycle.shutdown();
                // The monitor is torn down only if it was already initialized, so shutdown never
                // creates it; its listener is disabled, targets cleared and rotation reset to
                // unknown under its lock.
                if (runtime.rotationMonitor.isInitialized()) {
                    RotationMonitor monitor = (RotationMonitor) runtime.rotationMonitor.getValue();
                    synchronized (monitor.lock) {
                        monitor.listener.disable();
                        monitor.targets.clear();
                        monitor.rotation = OrientationEventListener.ORIENTATION_UNKNOWN;
                    }
                }
                cameraimpl.CameraStore store = runtime.repository;
                pending.PendingResult deinitFuture;
                synchronized (store.lock) {
                    // With no cameras, an existing deinit future is reused, otherwise an already
                    // completed one stands in.
                    boolean isEmpty = store.cameras.isEmpty();
                    deinitFuture = store.deinitFuture;
                    if (isEmpty) {
                        deinitFuture = deinitFuture != null ? deinitFuture : futureimpl.ImmediateFutures.COMPLETED;
                    } else {
                        // The deinit future is created once and cached on the store; its kind 23
                        // resolver runs the default attach branch, which records the completer in
                        // store.deinitCompleter.
                        if (deinitFuture == null) {
                            deinitFuture = barcodeshared.FutureAdapters.fromResolver(new MultiCallback(store, 23));
                            store.deinitFuture = deinitFuture;
                        }
                        // Cameras move to releasing before their release starts; each release
                        // completion runs a ReleaseCallback through the direct executor, and the
                        // map is cleared once every release is requested.
                        store.releasing.addAll(store.cameras.values());
                        Iterator it = store.cameras.values().iterator();
                        while (it.hasNext()) {
                            cameraimpl.CameraHandle camera = (cameraimpl.CameraHandle) it.next();
                            pending.PendingResult release = camera.release();
                            callbacks.ReleaseCallback callback = new callbacks.ReleaseCallback(store, camera, 6);
                            release.whenComplete(DirectExecutors.direct(), callback);
                        }
                        store.cameras.clear();
                    }
                }
                scanner.TaskRunnable task = new scanner.TaskRunnable(runtime, completer, 10);
                // The final task runs on the runtime executor only after the deinit future
                // completes.
                deinitFuture.whenComplete(runtime.executor, task);
                return "CameraX shutdownInternal";
            default:
                cameraimpl.CameraStore repository = (cameraimpl.CameraStore) this.target;
                // Records the completer under the repository lock, the same lock the shutdown
                // branch holds while reading and setting deinitFuture.
                synchronized (repository.lock) {
                    repository.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
        }
    }

    @Override // com.google.mlkit.vision.barcode.ZoomSuggestionOptions.ZoomCallback
    public boolean setZoom(float zoomRatio) {
        scanner.ScannerPlugin plugin = (scanner.ScannerPlugin) this.target;
        try {
            scanner.ScannerController controller = plugin.scanner;
            cameralifecycle.BoundCamera camera = controller.camera;
            // A missing camera returns false instead of throwing to the caller; a bound camera
            // returns true even when it has no zoom control.
            if (camera == null) {
                throw new scanner.NoCameraException();
            }
            cameraimpl.ZoomTarget control = camera.getControl();
            if (control != null) {
                ((cameraimpl.ZoomTargetImpl) control).applyZoom(zoomRatio);
            }
            return true;
        } catch (scanner.NoCameraException e) {
            return false;
        }
    }

    /**
     * General constructor; the kind chooses which cast and branch each switch method applies to
     * the target.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
