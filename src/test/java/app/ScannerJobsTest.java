/*
 * Checks a scanner plugin and CameraX-style camera pieces under Robolectric: surface hookup,
 * barcode result replies, image forwarding and analysis, shutdown futures, feature-group
 * resolution, camera presence updates, image reader wrappers, future chaining and permission
 * replies. Fields are rebuilt for each test method, so the controller, plugin, preview and reply
 * recorder start fresh every time. Code that posts to the main looper is finished with idle(),
 * while executors given as Runnable::run run their work inline, so results are visible at once.
 * runtime() builds a camera runtime whose camera handles post their work to the main looper, which
 * lets tests observe futures before and after idling.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.AndroidImageReaderProxy;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.PlaneProxy;
import androidx.camera.core.SessionConfig;
import androidx.camera.core.UseCase;
import androidx.camera.core.featuregroup.GroupableFeature;
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;
import androidx.camera.core.featuregroup.impl.feature.StabilizationMode;
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature;
import androidx.camera.core.featuregroup.impl.resolver.DefaultFeatureGroupResolver;
import androidx.camera.core.featuregroup.impl.resolver.FeatureGroupResolutionResult;
import androidx.camera.core.featuregroup.impl.resolver.Supported;
import androidx.camera.core.featuregroup.impl.resolver.Unsupported;
import androidx.camera.core.featuregroup.impl.resolver.UseCaseMissing;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraPresenceProvider;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.futures.FutureChain;
import app.helpers.Utils;
import app.util.MultiHolder;
import barcodeshared.FieldTag;
import barcodeshared.TagMode;
import camera.CameraImage;
import camera.CameraSession;
import camera.ImageAnalyzer;
import cameracore.CameraRuntime;
import cameracore.ImageForwarder;
import cameracore.Preview;
import cameracore.SurfaceEvent;
import cameraimpl.CameraHandle;
import cameraimpl.CameraStore;
import cameraimpl.ImageSource;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import coroutines.JobHandle;
import descriptors.DescriptorBuilder;
import futures.FutureCompleter;
import io.flutter.view.TextureRegistry;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pending.PendingResult;
import processing.SessionRunner;
import scanner.CameraPermissions;
import scanner.ResultDelivery;
import scanner.ResultReply;
import scanner.ScannerController;
import scanner.ScannerPlugin;
import surfaces.SurfaceRunner;
import work.WorkRequest;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * Records the size it is given as width x height text and hands out a fixed surface, which may
     * be null.
     */
    static class Producer implements TextureRegistry.SurfaceProducer {
        final Surface surface;
        String size;

        Producer(Surface surface) {
            this.surface = surface;
        }

        public void setCallback(Callback callback) {
        }

        public void setSize(int width, int height) {
            size = width + "x" + height;
        }

        public Surface getSurface() {
            return surface;
        }
    }

    /**
     * Keeps the last success value and the last error message so tests can read the reply
     * afterwards.
     */
    static class Rec implements response.Reply {
        Object result;
        String error;

        public void success(Object r) {
            result = r;
        }

        public void error(String code, String message, Object details) {
            error = message;
        }

        public void notImplemented() {
        }
    }

    final List<Object> seen = new ArrayList<>();
    final Preview preview = new Preview(new Size(640, 480));
    final Producer producer = new Producer(new Surface(new SurfaceTexture(0)));
    /**
     * The controller takes its surface from the producer and its size from the preview; the plugin
     * reaches the camera through the controller.
     */
    final ScannerController controller = new ScannerController(producer, preview);
    final ScannerPlugin plugin = new ScannerPlugin(controller);
    final Rec rec = new Rec();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each camera handle posts through the main looper, so anything waiting on the cameras
     * completes only when the looper is idled, while the runtime's own executor runs inline. With
     * 0 cameras nothing is queued.
     */
    CameraRuntime runtime(int cameras) {
        CameraStore store = new CameraStore();
        Handler h = new Handler(Looper.getMainLooper());
        for (int i = 0; i < cameras; i++) {
            store.cameras.put("" + i, new CameraHandle(h::post));
        }
        return new CameraRuntime(RuntimeEnvironment.getApplication(), store, Runnable::run);
    }

    @Test // S1
    public void provideSurface() {
        // Starting sizes the producer to the preview's 640x480 and passes the producer's surface
        // into the preview request.
        controller.start(null);
        assertEquals("640x480", producer.size);
        assertSame(producer.surface, preview.request.surface);
        Preview other = new Preview(new Size(640, 480));
        // A producer without a surface makes start throw NullPointerException and leaves the other
        // preview's request without a surface.
        assertThrows(NullPointerException.class, () -> new ScannerController(new Producer(null), other).start(null));
        assertNull(other.request.surface);
    }

    @Test // S2
    public void onValue() {
        plugin.scan(plugin.newScanner(img -> List.of("b")), "img", new ResultDelivery(seen::add));
        idle();
        // The delivered value is a map whose data entry holds the scanner's results.
        assertEquals(List.of("b"), ((Map) seen.get(0)).get("data"));
    }

    @Test // S3
    public void onFailure() {
        // The detector throws an Exception with no message; the reply's error text,
        // java.lang.Exception, matches what toString gives for such an exception.
        plugin.analyzeImage(new BarcodeScanner(img -> { throw new Exception(); }, null), "img", new ResultReply(rec));
        idle();
        assertEquals("java.lang.Exception", rec.error);
    }

    @Test // S4
    public void onCompleteClosesScanner() {
        BarcodeScanner barcodeScanner = new BarcodeScanner(img -> List.of("b"), null);
        plugin.analyzeImage(barcodeScanner, "img", new ResultReply(rec));
        // The detector is still held until the posted completion runs, and it is released once the
        // result has been replied.
        assertNotNull(barcodeScanner.detector);
        idle();
        assertEquals(List.of("b"), rec.result);
        assertNull(barcodeScanner.detector);
    }

    @Test // S5
    public void setZoom() {
        // A scanner built without a detector reports false for a zoom request.
        assertFalse(plugin.newScanner(null).zoomOptions.callback.setZoom(2f));
    }

    @Test // S6
    public void onImageReady() {
        ImageSource source = new ImageSource();
        // With an inline executor, each posted image is forwarded at once, in posting order.
        ImageForwarder forwarder = new ImageForwarder(source, Runnable::run);
        CameraImage a = new CameraImage(), b = new CameraImage();
        source.post(a);
        source.post(b);
        assertEquals(2, forwarder.pendingCount);
        assertEquals(List.of(a, b), forwarder.forwarded);
    }

    @Test // S7
    public void onSurfaceEvent() {
        controller.start(null);
        SurfaceEvent event = new SurfaceEvent();
        // After start, events dispatched from the preview reach the controller unchanged.
        preview.dispatch(event);
        assertSame(event, controller.surfaceEvent);
    }

    @Test // S8
    public void attachJob() {
        CompletableJob job = JobKt.Job(null);
        PendingResult future = new JobHandle(job).asListenableFuture();
        assertFalse(future.isDone());
        // Cancelling the job with no cause is expected to cancel the future derived from it.
        job.cancel((CancellationException) null);
        assertTrue(future.isCancelled());
    }

    @Test // S9
    public void attachShutdown() {
        // Two cameras post their work to the main looper, so the future stays pending until
        // idling; with no cameras it is done at once.
        PendingResult future = runtime(2).shutdown();
        assertFalse(future.isDone());
        idle();
        assertTrue(future.isDone());
        assertTrue(runtime(0).shutdown().isDone());
    }

    @Test // S10
    public void attachDeinit() {
        CameraRuntime runtime = runtime(2);
        runtime.shutdown();
        PendingResult deinit = runtime.repository.deinitFuture;
        // Running only the first queued task leaves deinit unfinished with two cameras; the full
        // idle then finishes it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(deinit.isDone());
        idle();
        assertTrue(deinit.isDone());
    }

    @Test // S11
    public void executeSafely() {
        SessionRunner session = new SessionRunner(null, Runnable::run);
        session.enabled = true;
        // Both runners get the same task and release pair; the expected order shows the session
        // runner calling only its release and the surface runner calling only its task.
        session.executeSafely(() -> seen.add("task"), () -> seen.add("released"));
        SurfaceRunner surface = new SurfaceRunner(null, Runnable::run);
        surface.executeSafely(() -> seen.add("task"), () -> seen.add("released"));
        assertEquals(List.of("released", "task"), seen);
    }

    @Test // S12
    public void initGl() {
        IllegalStateException ise = new IllegalStateException("x");
        // The exact exception thrown by the session runner's work becomes the cause of the failed
        // future, while the surface runner's future completes normally.
        PendingResult a = new SessionRunner(r -> { throw ise; }, Runnable::run).initGl(new WorkRequest());
        PendingResult b = new SurfaceRunner(r -> { }, Runnable::run).initGl(new WorkRequest());
        assertSame(ise, assertThrows(ExecutionException.class, a::get).getCause());
        assertTrue(b.isDone() && !b.isCompletedExceptionally());
    }

    @Test // S13
    public void analyzeCached() {
        ImageAnalyzer analyzer = new ImageAnalyzer(Runnable::run, seen::add);
        CameraImage first = new CameraImage(), x = new CameraImage();
        // While the first image is out, the second is held instead of delivered; the first close
        // delivers it, and the second close adds nothing because no image is held.
        analyzer.onImageAvailable(first);
        analyzer.onImageAvailable(x);
        assertEquals(List.of(first), seen);
        analyzer.onPostedImageClosed();
        analyzer.onPostedImageClosed();
        assertEquals(List.of(first, x), seen);
    }

    @Test // S14
    public void releaseAsync() {
        CameraSession session = new CameraSession();
        List<Runnable> queued = new ArrayList<>();
        // Release is only queued on the given executor, exactly once, and the session flag flips
        // when that runnable runs.
        session.releaseAsync(queued::add);
        assertFalse(session.released);
        queued.forEach(Runnable::run);
        assertEquals(1, queued.size());
        assertTrue(session.released);
    }

    @Test // S24
    public void scheduleWithSource() {
        // The returned spec stores its FieldTag keyed by the FieldTag class, carrying the tag
        // number and mode that were passed in.
        schema.FieldSpec spec = Utils.scheduleWithSource(1, TagMode.DEFAULT, new DescriptorBuilder());
        FieldTag tag = (FieldTag) spec.properties.get(FieldTag.class);
        assertEquals(1, tag.tag);
        assertSame(TagMode.DEFAULT, tag.mode);
    }

    @Test // S25
    public void computeSize() {
        // Adding the fourth argument, 2, to the same inputs raises the result from 7 to 9.
        assertEquals(7, Utils.computeSize(300, 1, 4));
        assertEquals(9, Utils.computeTotalSize(300, 1, 4, 2));
    }

    /**
     * A minimal image with a fixed format, zero timestamp and the given size and planes, so reader
     * wrappers can be checked against known values; close does nothing.
     */
    static class Frame extends Image {
        final int w, h; final Plane[] planes;
        Frame(int w, int h, Plane... planes) { this.w = w; this.h = h; this.planes = planes; }
        public int getFormat() { return 35; }
        public int getWidth() { return w; }
        public int getHeight() { return h; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return planes; }
        public void close() { }
    }

    /**
     * Two values of the same FPS_RANGE feature type, used to test conflicting and preferred
     * groups.
     */
    final GroupableFeature fps30 = new GroupableFeature(FeatureTypeInternal.FPS_RANGE, 30), fps60 = new GroupableFeature(FeatureTypeInternal.FPS_RANGE, 60);
    final AndroidImageReaderProxy frames = new AndroidImageReaderProxy(640, 480, 35, 2);
    /**
     * The analysis use case's reader wraps the frames proxy, so frames added there show up through
     * this reader.
     */
    final ImageReaderProxy reader = new ImageAnalysis(frames).reader;

    /**
     * The camera reports support for both frame rates and for preview stabilization; required
     * features keep insertion order in a LinkedHashSet, and preferred ones are passed in the order
     * given.
     */
    FeatureGroupResolutionResult resolve(List<UseCase> useCases, List<GroupableFeature> required, GroupableFeature... preferred) {
        CameraInfoInternal info = new CameraInfoInternal();
        info.supportedFeatureValues.addAll(List.of(30, 60, StabilizationMode.PREVIEW));
        return DefaultFeatureGroupResolver.resolveFeatureGroup(new SessionConfig(useCases, new LinkedHashSet<>(required), new ArrayList<>(List.of(preferred))), info);
    }

    @Test // S15
    public void featureNeedsUseCase() {
        // Image capture alone cannot carry a frame-rate feature, so the result names the use cases
        // that could and the feature that needed them; adding a preview makes the same request
        // supported.
        UseCaseMissing missing = (UseCaseMissing) resolve(List.of(new ImageCapture()), List.of(fps30));
        assertEquals("PREVIEW or VIDEO_CAPTURE or IMAGE_ANALYSIS", missing.requiredUseCases);
        assertSame(fps30, missing.featureRequiring);
        assertTrue(resolve(List.of(new androidx.camera.core.Preview()), List.of(fps30)) instanceof Supported);
    }

    @Test // S16
    public void resolveByPriority() {
        // Requiring both frame rates at once cannot be met; with only 30 required, the preferred
        // stabilization is added but the preferred 60 is not.
        assertSame(Unsupported.INSTANCE, resolve(List.of(new androidx.camera.core.Preview()), List.of(fps30, fps60)));
        VideoStabilizationFeature stab = new VideoStabilizationFeature(StabilizationMode.PREVIEW);
        Supported ok = (Supported) resolve(List.of(new androidx.camera.core.Preview()), List.of(fps30), fps60, stab);
        assertEquals(Set.of(stab, fps30), ok.resolvedFeatureGroup.features);
    }

    @Test // S17
    public void presenceUpdateRollsBackThenRefreshes() {
        cameraimpl.CameraStore store = new cameraimpl.CameraStore();
        store.onCamerasUpdated(List.of("0"));
        CameraPresenceProvider provider = new CameraPresenceProvider();
        CameraPresenceProvider.Source source = new CameraPresenceProvider.Source();
        provider.startup(source, Runnable::run, new CameraPresenceProvider.Factory(List.of("0")), store);
        // This listener throws on any update, so publishing a second camera is rolled back and the
        // store keeps only camera 0.
        provider.dependentInternalListeners.add(ids -> { throw new IllegalStateException(); });
        source.publish(List.of(new CameraIdentifier("0"), new CameraIdentifier("1")));
        assertEquals(Set.of("0"), store.cameras.keySet());
        provider.dependentInternalListeners.clear();
        // With the throwing listener removed, a source failure is expected to leave both the store
        // and the provider with cameras 0 and 1.
        source.fail(new Exception("gone"));
        assertEquals(Set.of("0", "1"), store.cameras.keySet());
        assertEquals(Set.of("0", "1"), provider.present);
    }

    @Test // S18
    public void readerProxyTellsListener() {
        List<Object> heard = new ArrayList<>();
        // The listener is called with the reader itself when a frame is added, on the inline
        // executor.
        reader.setOnImageAvailableListener(heard::add, Runnable::run);
        frames.add(new Frame(320, 240));
        assertEquals(List.of(reader), heard);
    }

    @Test // S19
    public void wrapImage() {
        frames.add(new Frame(320, 240));
        // The latest image is wrapped with the frame's own size and an empty tag bundle; the queue
        // is then empty, so the next acquire returns null.
        ImageProxy image = reader.acquireLatestImage();
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
        assertSame(TagBundle.EMPTY_BUNDLE, image.getImageInfo().getTagBundle());
        assertNull(reader.acquireNextImage());
    }

    @Test // S20
    public void planeProxy() {
        ByteBuffer b = ByteBuffer.allocate(4);
        frames.add(new Frame(2, 2, new Image.Plane() {
            public int getRowStride() { return 640; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return b; }
        }));
        // Stride values and the very same buffer pass through unchanged from the underlying plane.
        PlaneProxy plane = reader.acquireNextImage().getPlanes()[0];
        assertEquals(640, plane.getRowStride());
        assertEquals(1, plane.getPixelStride());
        assertSame(b, plane.getBuffer());
    }

    @Test // S21
    public void completerJobs() {
        PendingResult source = new PendingResult(), failing = new PendingResult();
        FutureChain chain = new FutureChain(source), failed = new FutureChain(failing);
        // The chain's completer mirrors its source: a value completes it with the same value, and
        // a failure completes it with the same exception as cause.
        source.complete("v");
        assertEquals("v", chain.mCompleter.future.join());
        Exception x = new Exception();
        failing.completeExceptionally(x);
        assertSame(x, assertThrows(ExecutionException.class, failed.mCompleter.future::get).getCause());
        // Attaching another completer after the chain's result has been set fails with the
        // set-once message.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new MultiHolder(chain, 6).attach(new FutureCompleter()));
        assertEquals("The result can only set once!", e.getMessage());
    }

    @Test // S22
    public void resolutionInfoEquality() {
        UseCase a = new androidx.camera.core.Preview(), b = new ImageCapture();
        for (UseCase u : List.of(a, b)) {
            u.resolution = new Size(640, 480);
            u.cropRect = new Rect(0, 0, 640, 480);
        }
        // Info built from an equal resolution and crop rectangle is equal, with equal hash codes,
        // whatever the use case type; changing rotation on one breaks equality.
        assertEquals(a.getResolutionInfo(), b.getResolutionInfo());
        assertEquals(a.getResolutionInfo().hashCode(), b.getResolutionInfo().hashCode());
        b.rotation = 90;
        assertNotEquals(a.getResolutionInfo(), b.getResolutionInfo());
    }

    @Test // S23
    public void permissionReplies() {
        List<Object> out = new ArrayList<>();
        io.flutter.plugin.common.MethodChannel.Result result = new io.flutter.plugin.common.MethodChannel.Result() {
            public void success(Object v) { out.add(v); }
            public void error(String code, String m, Object d) { out.add(code); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPermissions permissions = new CameraPermissions();
        // The first request stays pending; the second, made while the first is pending, is
        // answered with the pending error code.
        permissions.request(activity, result);
        permissions.request(activity, result);
        // A denial for the request code answers the first request with false.
        permissions.onRequestPermissionsResult(CameraPermissions.REQUEST_CODE, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        new MultiHolder(result, 7).reportCameraPermissionError("x");
        // Once the camera permission is granted, a new request is answered true straight away,
        // which is the last entry in out.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        permissions.request(activity, result);
        assertEquals(List.of("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", false, "MOBILE_SCANNER_GENERIC_ERROR", true), out);
    }
}
