package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import app.helpers.Utils;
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
import io.flutter.view.TextureRegistry;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pending.PendingResult;
import processing.SessionRunner;
import scanner.ResultDelivery;
import scanner.ResultReply;
import scanner.ScannerController;
import scanner.ScannerPlugin;
import surfaces.SurfaceRunner;
import work.WorkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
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
    final ScannerController controller = new ScannerController(producer, preview);
    final ScannerPlugin plugin = new ScannerPlugin(controller);
    final Rec rec = new Rec();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        controller.start(null);
        assertEquals("640x480", producer.size);
        assertSame(producer.surface, preview.request.surface);
        Preview other = new Preview(new Size(640, 480));
        assertThrows(NullPointerException.class, () -> new ScannerController(new Producer(null), other).start(null));
        assertNull(other.request.surface);
    }

    @Test // S2
    public void onValue() {
        plugin.scan(plugin.newScanner(img -> List.of("b")), "img", new ResultDelivery(seen::add));
        idle();
        assertEquals(List.of("b"), ((Map) seen.get(0)).get("data"));
    }

    @Test // S3
    public void onFailure() {
        plugin.analyzeImage(new BarcodeScanner(img -> { throw new Exception(); }, null), "img", new ResultReply(rec));
        idle();
        assertEquals("java.lang.Exception", rec.error);
    }

    @Test // S4
    public void onCompleteClosesScanner() {
        BarcodeScanner barcodeScanner = new BarcodeScanner(img -> List.of("b"), null);
        plugin.analyzeImage(barcodeScanner, "img", new ResultReply(rec));
        assertNotNull(barcodeScanner.detector);
        idle();
        assertEquals(List.of("b"), rec.result);
        assertNull(barcodeScanner.detector);
    }

    @Test // S5
    public void setZoom() {
        assertFalse(plugin.newScanner(null).zoomOptions.callback.setZoom(2f));
    }

    @Test // S6
    public void onImageReady() {
        ImageSource source = new ImageSource();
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
        preview.dispatch(event);
        assertSame(event, controller.surfaceEvent);
    }

    @Test // S8
    public void attachJob() {
        CompletableJob job = JobKt.Job(null);
        PendingResult future = new JobHandle(job).asListenableFuture();
        assertFalse(future.isDone());
        job.cancel((CancellationException) null);
        assertTrue(future.isCancelled());
    }

    @Test // S9
    public void attachShutdown() {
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
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(deinit.isDone());
        idle();
        assertTrue(deinit.isDone());
    }

    @Test // S11
    public void executeSafely() {
        SessionRunner session = new SessionRunner(null, Runnable::run);
        session.enabled = true;
        session.executeSafely(() -> seen.add("task"), () -> seen.add("released"));
        SurfaceRunner surface = new SurfaceRunner(null, Runnable::run);
        surface.executeSafely(() -> seen.add("task"), () -> seen.add("released"));
        assertEquals(List.of("released", "task"), seen);
    }

    @Test // S12
    public void initGl() {
        IllegalStateException ise = new IllegalStateException("x");
        PendingResult a = new SessionRunner(r -> { throw ise; }, Runnable::run).initGl(new WorkRequest());
        PendingResult b = new SurfaceRunner(r -> { }, Runnable::run).initGl(new WorkRequest());
        assertSame(ise, assertThrows(ExecutionException.class, a::get).getCause());
        assertTrue(b.isDone() && !b.isCompletedExceptionally());
    }

    @Test // S13
    public void analyzeCached() {
        ImageAnalyzer analyzer = new ImageAnalyzer(Runnable::run, seen::add);
        CameraImage first = new CameraImage(), x = new CameraImage();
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
        session.releaseAsync(queued::add);
        assertFalse(session.released);
        queued.forEach(Runnable::run);
        assertEquals(1, queued.size());
        assertTrue(session.released);
    }

    @Test // S24
    public void scheduleWithSource() {
        schema.FieldSpec spec = Utils.scheduleWithSource(1, TagMode.DEFAULT, new DescriptorBuilder());
        FieldTag tag = (FieldTag) spec.properties.get(FieldTag.class);
        assertEquals(1, tag.tag);
        assertSame(TagMode.DEFAULT, tag.mode);
    }

    @Test // S25
    public void computeSize() {
        assertEquals(7, Utils.computeSize(300, 1, 4));
        assertEquals(9, Utils.computeTotalSize(300, 1, 4, 2));
    }
}
