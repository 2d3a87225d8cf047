/*
 * Robolectric tests that each build one engine, lifecycle, stream or state-holder object, drive
 * it, and check what it reports through the shared out list or its public fields. Where a class
 * defers work to the main thread, the test asserts once before advancing the paused main looper
 * and once after, so the deferral and the later effect are both checked. JUnit creates a new
 * instance for each test method, so out starts empty in every test.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.MultiHolder;

import concurrent.SerialExecutor;

import emoji.FontLoaderConfig;

import flows.SharedStream;

import interaction.SignalEvent;

import io.flutter.embedding.android.SurfaceHolderCallbackCompat;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import io.flutter.plugin.platform.PlatformViewHolder;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.VoidValue;

import screen.ClosedState;
import screen.ScreenController;

import session.Tracked;

import state.Payload;
import state.PayloadUpdate;
import state.PluginLifecycleObserver;
import state.StateHolder;

import support.LoadCallback;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    /**
     * The Robolectric application serves as the Context for views, the surface host and the font
     * loader.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Records events and values in the order they arrive; tests compare it with an expected list,
     * so both order and count matter.
     */
    private final List<Object> out = new ArrayList<>();

    /**
     * Runs every task that is due on the main looper at the current clock time; delayed tasks stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // F1
    public void processPausesThenStops() {
        ProcessLifecycleOwner owner = ProcessLifecycleOwner.attach(RuntimeEnvironment.getApplication());
        owner.registry.addObserver((LifecycleEventObserver) (source, event) -> out.add(event));
        // The activity is started and resumed, then paused and stopped, all before any queued
        // main-looper work has run.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // Only the start and resume events have arrived, so the pause and stop events must be
        // delivered later, not during the activity's own pause and stop calls.
        assertEquals(List.of(Event.ON_START, Event.ON_RESUME), out);
        // Moving the clock forward 700 ms lets the delayed dispatch run; the test expects it to
        // fall inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of(Event.ON_START, Event.ON_RESUME, Event.ON_PAUSE, Event.ON_STOP), out);
    }

    @Test // F2
    public void serialExecutorRunsInOrderPastAThrower() {
        ArrayDeque<Runnable> dispatches = new ArrayDeque<>();
        // The executor passes each dispatched runnable to dispatches::add, so the test decides
        // when dispatched work runs.
        SerialExecutor serial = new SerialExecutor(dispatches::add);
        serial.execute(() -> out.add(1));
        serial.execute(() -> { throw new IllegalStateException(); });
        serial.execute(() -> out.add(3));
        // Polls until the deque is empty, so any runnable added while another one runs is also
        // run.
        while (!dispatches.isEmpty()) {
            try {
                dispatches.poll().run();
            } catch (IllegalStateException expected) {
            }
        }
        // Task 3 still runs after task 2 throws, and 1 comes before 3, so a failing task neither
        // ends the chain nor changes its order.
        assertEquals(List.of(1, 3), out);
    }

    @Test // F3
    public void platformViewHiddenWhenPosted() {
        View view = new View(ctx);
        new PlatformViewHolder(view).hideLater(new Handler(Looper.getMainLooper()));
        // hideLater only posts to the handler, so the view is still visible until the looper runs.
        assertEquals(View.VISIBLE, view.getVisibility());
        idle();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test // F4
    public void loaderPrefetchesFontsOnce() {
        FlutterJNI jni = new FlutterJNI();
        // Runnable::run makes the loader's background work run on the calling thread before
        // startInitialization returns.
        FlutterLoader loader = new FlutterLoader(jni, Runnable::run);
        loader.startInitialization();
        loader.startInitialization();
        // The second startInitialization call must not prefetch fonts again.
        assertEquals(1, jni.fontManagerPrefetches);
    }

    @Test // F5
    public void messengerHandsOnToDartMessenger() {
        DartExecutor executor = new DartExecutor();
        BinaryMessageHandler handler = (message, reply) -> { };
        executor.binaryMessenger.setMessageHandler("c", handler);
        // The handler set on the public messenger must reach the inner messenger unchanged and
        // under the same channel name.
        assertSame(handler, executor.dartMessenger.handlers.get("c"));
        assertTrue(executor.dartMessenger.taskQueues.containsKey("c"));
        // The channel still gets a task-queue entry, whose value is null because no queue was
        // given.
        assertNull(executor.dartMessenger.taskQueues.get("c"));
    }

    @Test // F6
    public void surfaceDetachesRenderer() {
        SurfaceHolderCallbackCompat host = new SurfaceHolderCallbackCompat(ctx);
        FlutterRenderer renderer = new FlutterRenderer();
        host.lifecycleCallback.onAttachToRenderer(renderer);
        host.lifecycleCallback.onResume();
        assertTrue(renderer.listeners.contains(host.alphaCallback));
        host.lifecycleCallback.onDetachFromRenderer();
        // Detaching sets the surface's alpha to 0, drops the renderer reference and removes every
        // listener the host added.
        assertEquals(0f, host.flutterSurfaceView.getAlpha(), 0f);
        assertNull(host.flutterRenderer);
        assertTrue(renderer.listeners.isEmpty());
    }

    @Test // F7
    public void flowReleasesCollectorOnThrow() {
        Object[] seen = new Object[1];
        // The flow body keeps the collector it receives and then throws, so the test can inspect
        // that collector after the failure.
        kotlinx.coroutines.flow.Flow<Object> flow = flowimpl.FlowKt.flow((collector, k) -> { seen[0] = collector; throw new IllegalStateException("x"); });
        assertThrows(IllegalStateException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, k) -> flow.collect((value, k2) -> Unit.INSTANCE, k)));
        // The collector is expected to be marked released even though collection ended with an
        // exception.
        assertTrue(((flowimpl.SafeCollector) seen[0]).released);
    }

    @Test // F8
    public void defaultHolderIsAccessOrdered() {
        // MultiHolder(7) is expected to hold a Map, which the test casts without a check.
        Map<Object, Object> map = (Map<Object, Object>) new MultiHolder(7).target;
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        // Reading "a" moves it behind "b". Insertion order would give [a, b], so [b, a] shows the
        // map keeps access order.
        assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
    }

    @Test // F9
    public void viewSearchMatchesListedClasses() {
        FrameLayout root = new FrameLayout(ctx);
        root.addView(new TextView(ctx));
        // An empty class list matches no child, even when children exist.
        assertFalse(views.ViewFilter.hasChildViewOfType(root, new Class[0]));
        assertTrue(views.ViewFilter.hasChildViewOfType(root, new Class[] {TextView.class}));
    }

    @Test // F10
    public void observerRemovedOnlyFromTaggedSource() {
        MutableLiveData source = new MutableLiveData();
        Observer observer = out::add;
        source.observeForever(observer);
        ArrayList<Tracked> list = new ArrayList<>(List.of(new Tracked("t", source)));
        // Tag "u" does not match the entry tagged "t", so the observer stays attached and value 1
        // reaches out.
        Tracked.stopObserving(list, observer, "u");
        // postValue delivers through the main looper, so each post and removal is followed by
        // idle().
        idle();
        source.postValue(1);
        idle();
        // The matching tag removes the observer, so value 2 never arrives.
        Tracked.stopObserving(list, observer, "t");
        idle();
        source.postValue(2);
        idle();
        assertEquals(List.of(1), out);
    }

    @Test // F11
    public void emojiLoadFailsWithoutProvider() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        new FontLoaderConfig(ctx).load(new LoadCallback() {
            public void onLoaded(Object font) {
            }

            public void onFailed(Throwable failure) {
                out.add(failure.getMessage());
                done.countDown();
            }
        });
        // The failure callback may come from another thread; the latch waits up to 10 s and fails
        // the test if it never fires.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("EmojiCompat font provider not available on this device."), out);
    }

    @Test // F12
    public void collectorHandsValuesToSink() {
        SharedStream stream = new SharedStream();
        stream.emit(1, null);
        // Value 1 was emitted before collect, yet the expected list starts with 1, so a late
        // collector still gets the earlier value.
        stream.collect(out::add);
        stream.emit(2, null);
        assertEquals(List.of(1, 2), out);
    }

    @Test // F13
    public void firstKeepsFirstValue() {
        SharedStream stream = new SharedStream();
        stream.emit(1, null);
        stream.emit(2, null);
        // After two emits, first returns the earliest value, 1, not the latest.
        assertEquals(1, stream.first(null));
    }

    @Test // F14
    public void closedScreenSkipsUpdate() {
        SharedStream ticks = new SharedStream();
        ScreenController closed = new ScreenController(ClosedState::new);
        ScreenController open = new ScreenController(() -> "open");
        closed.follow(ticks);
        open.follow(ticks);
        ticks.emit(VoidValue.INSTANCE, null);
        // Both controllers follow the same tick, but only the one whose state supplier is not
        // ClosedState counts an update.
        assertEquals(0, closed.updates);
        assertEquals(1, open.updates);
    }

    @Test // F15
    public void signalBecomesVoidValue() {
        PluginLifecycleObserver observer = new PluginLifecycleObserver();
        // Collects the observer's signal stream before any interaction is emitted, so the one
        // signal is not missed.
        observer.signals.collect(out::add);
        SharedStream interactions = new SharedStream();
        observer.observe(interactions);
        interactions.emit(new SignalEvent(), null);
        // A SignalEvent on the interaction stream comes out as VoidValue.INSTANCE on the signal
        // stream.
        assertEquals(List.of(VoidValue.INSTANCE), out);
    }

    @Test // F16
    public void payloadPublishedAsHeldSnapshot() {
        StateHolder holder = new StateHolder();
        holder.published.collect(out::add);
        SharedStream updates = new SharedStream();
        holder.follow(updates);
        Payload payload = new Payload() { };
        updates.emit(new PayloadUpdate(payload), null);
        // The held snapshot takes the emitted payload object itself, not a copy.
        assertSame(payload, holder.snapshot.payload);
        // The published update wraps the holder's snapshot object, not the raw payload that was
        // emitted.
        assertSame(holder.snapshot, ((PayloadUpdate) out.get(0)).payload);
    }
}
