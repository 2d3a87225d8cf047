/*
 * Exercises a set of small helpers and posted jobs under Robolectric, where work posted to the
 * main looper stays queued until idle() drains it, so most tests trigger the code, idle, then
 * check what ran. The shared count field records how many callbacks fired. JUnit builds a new
 * instance for each test method, so count starts at zero in each one. Static Utils helpers are
 * checked with direct inputs against expected outputs, and ShadowLog captures log lines for the
 * tag checks.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.helpers.Utils;
import app.util.MultiHolder;

import background.BackgroundTask;
import cameraimpl.*;
import com.google.crypto.tink.subtle.EngineFactory;
import controls.Control;
import entries.EntryApplier;
import executors.PriorityThreadFactory;
import executors.TaskQueue;
import handles.ManagedHandle;
import instancing.ConstructorLookup;
import messages.TextMessage;
import messaging.MessagingTask;
import pipeline.*;
import processing.Attributes;
import receivers.ValueReceiver;
import resources.Disposer;
import scheduling.ScheduledTask;
import search.*;
import session.*;
import state.Callback;
import wrapping.Wrapper;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemainingJobsTest {
    /**
     * All handler-based code under test posts here, and nothing posted runs until the main looper
     * is idled.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger count = new AtomicInteger();

    /**
     * Runs every task already due on the main looper, so posted callbacks have run before the
     * asserts that follow.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Its constructor always throws, which gives ConstructorLookup a failure whose cause and
     * message wrapping can be checked.
     */
    static class Boom {
        Boom() {
            throw new IllegalStateException("x");
        }
    }

    @Test // X1
    public void resultDeliveryPrefersError() {
        List<Object> seen = new ArrayList<>();
        ResultDelivery delivery = new ResultDelivery(main, new ResultDelivery.Listener() {
            public void onError(Throwable error) { seen.add(error); }
            public void onResults(List results) { seen.add(results); }
        });
        Exception error = new Exception();
        // With both an error and results, only the error is expected to reach the listener; the
        // null-error call then delivers the results, so seen holds exactly these two, in call
        // order.
        delivery.deliver(error, List.of("r"));
        delivery.deliver(null, List.of("r"));
        idle();
        assertEquals(List.of(error, List.of("r")), seen);
    }

    @Test // X2, X14
    public void externalParserReadsLinesAndDrainsStreams() throws Exception {
        Metadata metadata = new Metadata();
        // Only the Title line matches the pattern, so its captured group, X, is stored under the
        // title key and the Author line is skipped.
        new ExternalParser(Map.of(Pattern.compile("^Title: (.*)"), "title"))
                .extractMetadata(new ByteArrayInputStream("Author: A\nTitle: X\n".getBytes()), metadata);
        assertEquals("X", metadata.get("title"));
        CountDownLatch drainedAndClosed = new CountDownLatch(1);
        // The overridden close counts down only if all 10000 bytes were read first, so the latch
        // shows that draining came before closing; the five-second wait allows for the drain
        // running off the test thread.
        ExternalParser.ignoreStream(new ByteArrayInputStream(new byte[10000]) {
            @Override public void close() { if (available() == 0) drainedAndClosed.countDown(); }
        });
        assertTrue(drainedAndClosed.await(5, TimeUnit.SECONDS));
    }

    @Test // X3
    public void coordinatorBindsToNewWraps() {
        Coordinator coordinator = new Coordinator(main);
        Control control = new Control() {};
        Callback callback = new Callback() {};
        ValueReceiver receiver = new ValueReceiver() {};
        // Attaching the same control twice is expected to create two distinct wrappers, each bound
        // to its own listener in attach order.
        coordinator.attach(control, callback);
        coordinator.attach(control, receiver);
        idle();
        assertEquals(List.of(callback, receiver), new ArrayList<>(coordinator.bindings.values()));
        List<Wrapper> wraps = new ArrayList<>(coordinator.bindings.keySet());
        assertSame(control, wraps.get(0).control);
        assertNotSame(wraps.get(0), wraps.get(1));
    }

    @Test // X4
    public void entryApplierAppliesEachEntry() {
        Attributes attributes = new Attributes();
        // Every map entry is expected to land in attributes once the posted work runs.
        new EntryApplier(main).applyAll(attributes, Map.of("a", 1, "b", 2));
        idle();
        assertEquals(Map.of("a", 1, "b", 2), attributes.values);
    }

    /**
     * Builds a minimal source with a fixed current item and position, so each query change sees a
     * known pair.
     */
    private static ResultSource source(ResultItem item, int position) {
        return new ResultSource() {
            public ResultItem currentItem() { return item; }
            public int position() { return position; }
        };
    }

    @Test // X5
    public void searchSavesQueryCachesItemAndRefreshes() {
        ResultsView view = new ResultsView();
        SearchHost host = new SearchHost();
        host.state = new SearchState(view);
        SearchCallback callback = new SearchCallback(host, main);
        // A null item at position 0 still saves the query and refreshes the view, but leaves the
        // cache empty.
        callback.onQueryChanged("q", source(null, 0));
        idle();
        assertEquals("q", host.state.query);
        assertEquals(1, view.refreshCount);
        assertTrue(view.adapter.cache.items.isEmpty());
        ResultItem item = new ResultItem() {};
        // A non-null item is cached under the source position, here 3, and the view refreshes a
        // second time.
        callback.onQueryChanged("q2", source(item, 3));
        idle();
        assertSame(item, view.adapter.cache.items.get(3));
        assertEquals(2, view.refreshCount);
    }

    @Test // X6
    public void scheduledTaskClearsFlagWhenRun() {
        ScheduledTask task = new ScheduledTask();
        task.schedule(main);
        // The flag is set as soon as the task is posted and is cleared only when the looper runs
        // it.
        assertTrue(task.scheduled);
        idle();
        assertFalse(task.scheduled);
    }

    @Test // X7
    public void backgroundTaskRunsBlockingCoroutine() {
        // Runnable::run executes the work inline, so the count is already 1 without idling.
        new BackgroundTask(count::incrementAndGet).start(Runnable::run);
        assertEquals(1, count.get());
    }

    @Test // X8
    public void threadFactoryRaisesPriority() throws Exception {
        int[] priority = {0};
        Thread thread = new PriorityThreadFactory().newThread(() -> priority[0] = Process.getThreadPriority(Process.myTid()));
        thread.start();
        thread.join();
        assertEquals(-3, priority[0]);
    }

    @Test // X9
    public void messagingTaskPostsOnceToQueue() {
        List<Runnable> posted = new ArrayList<>();
        // The task is expected to hand exactly one runnable to the queue; running that runnable
        // then performs the work once.
        new MessagingTask(new TaskQueue(posted::add), count::incrementAndGet).schedule(Runnable::run);
        assertEquals(1, posted.size());
        posted.get(0).run();
        assertEquals(1, count.get());
    }

    @Test // X10, X11, X12, X13, X16
    public void postedOwnersRunOnce() {
        new Disposer(count::incrementAndGet).disposeLater(main); // X10
        new PipelineStage(count::incrementAndGet).resumeLater(main); // X11
        new PipelineWorker(count::incrementAndGet).submit(main); // X13
        new ManagedHandle(count::incrementAndGet).closeLater(main); // X16
        // Starts at 2 so that a single release can be seen to decrement it by exactly one, to 1.
        PendingCounter counter = new PendingCounter(); // X12
        counter.pendingCount = 2;
        counter.release(main);
        idle();
        // Each of the four posted owners increments once; the counter does not touch count.
        assertEquals(4, count.get());
        assertEquals(1, counter.pendingCount);
    }

    @Test // X15
    public void sessionExpiresAfterDelay() {
        new SessionTask(count::incrementAndGet).scheduleExpiry(main, 1000);
        // At 999 ms the expiry is still pending; the final millisecond reaches the 1000 ms delay
        // and fires it once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, count.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, count.get());
    }

    @Test // X17, X18
    public void instanceFactoriesConstructOrFail() {
        assertTrue(ConstructorLookup.forClass(StringBuilder.class).construct() instanceof StringBuilder);
        // The constructor's own exception becomes the cause, and the outer message starts with the
        // fixed prefix checked below.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ConstructorLookup.forClass(Boom.class).construct());
        assertEquals("x", e.getCause().getMessage());
        assertTrue(e.getMessage().startsWith("Failed to invoke constructor"));
        // An interface has no constructor, so the lookup is expected to fail with a message that
        // names the type.
        e = assertThrows(RuntimeException.class, () -> ConstructorLookup.forClass(Runnable.class).construct());
        assertTrue(e.getMessage().startsWith("Unable to create instance of interface java.lang.Runnable."));
    }

    @Test // X19
    public void tinkPolicyMakesCiphers() throws Exception {
        // Tink's EngineFactory.CIPHER resolves a JCE transformation name, and an unknown name
        // surfaces as NoSuchAlgorithmException.
        assertTrue(EngineFactory.CIPHER.getInstance("AES/GCM/NoPadding") instanceof Cipher);
        assertThrows(NoSuchAlgorithmException.class, () -> EngineFactory.CIPHER.getInstance("X"));
    }

    @Test // X20
    public void dtmfKeys() {
        // Digits and # count as keys; a letter such as A does not.
        assertTrue(MultiHolder.isDtmfKey('#'));
        assertTrue(MultiHolder.isDtmfKey('7'));
        assertFalse(MultiHolder.isDtmfKey('A'));
    }

    @Test // X21, X22
    public void notifyAndLogHelpers() {
        // A null argument is expected to do nothing, while a non-null one throws.
        Utils.notifyIfPresent(null);
        assertThrows(IllegalStateException.class, () -> Utils.notifyIfPresent("x"));
        // The tag is the prefix joined with the second argument, so Cam with 2 logs under Cam2 and
        // Cam with X logs under CamX.
        Utils.logWithPrefix("Cam", 2, "m");
        Utils.logConcat("Cam", "X", "n");
        assertEquals("m", ShadowLog.getLogsForTag("Cam2").get(0).msg);
        assertEquals("n", ShadowLog.getLogsForTag("CamX").get(0).msg);
    }

    @Test // X23
    public void unmodifiableCopyIsReadOnlyCopy() {
        HashMap<String, Integer> source = new HashMap<>(Map.of("a", 1));
        Map copy = Utils.unmodifiableCopy(source);
        // Changing the source after copying leaves the copy at its single entry, and the copy
        // refuses writes.
        source.put("b", 2);
        assertEquals(Map.of("a", 1), copy);
        assertThrows(UnsupportedOperationException.class, () -> copy.put("c", 3));
    }

    @Test // X24, X25
    public void arithmeticHelpers() {
        // With the same scale inputs, an upper bound of 9 gives 9 and a bound of 0 gives 8; a
        // divisor of 0 throws ArithmeticException.
        assertEquals(9, Utils.scaleAndClamp(10, 3, 4, 1, 9));
        assertEquals(8, Utils.scaleAndClamp(10, 3, 4, 1, 0));
        assertThrows(ArithmeticException.class, () -> Utils.scaleAndClamp(10, 3, 0, 1, 9));
        // 3038 equals (97 + 1) × 31, where 97 is the hash code of "a".
        assertEquals(3038, Utils.hashMultiply("a", 1, 31));
    }

    @Test // X26, X31
    public void configListHelpers() {
        ArrayList list = new ArrayList();
        ConfigList item = new ConfigList();
        // The item goes into the list, and a different ConfigList comes back for further entries.
        ConfigList fresh = Utils.addToList(list, item);
        assertEquals(List.of(item), list);
        assertNotSame(item, fresh);
        ConfigKey key = new ConfigKey() {};
        ConfigValue value = new ConfigValue() {};
        ConfigOption option = new ConfigOption() {};
        ConfigEntry first = new ConfigEntry(key, value, option);
        // First is added as given, and a second entry built from the same value and option follows
        // it.
        Utils.addBothEntries(fresh, first, key, value, option);
        assertEquals(2, fresh.size());
        assertSame(first, fresh.get(0));
        ConfigEntry second = (ConfigEntry) fresh.get(1);
        assertSame(option, second.option);
        assertSame(value, second.value);
    }

    @Test // X27
    public void stringHelpersJoinInOrder() {
        assertEquals("w=3,h=4", Utils.formatPair(3, 4, "w=", ",h="));
        assertEquals("a1b2c", Utils.concatWithTwoInts("a", 1, "b", 2, "c"));
        StringBuilder builder = new StringBuilder("x");
        // The builder passed in is appended to and also returned, so both the result and the
        // builder read x5L.
        assertEquals("x5L", Utils.appendLongAndString(builder, 5L, "L"));
        assertEquals("x5L", builder.toString());
        assertEquals("abcde", Utils.newBuilderFromStrings("a", "b", "c", "d", "e").toString());
    }

    @Test // X28, X29
    public void checksAndEntries() {
        Utils.checkAllPositive(1, 2, 3, 4, 5);
        // The message names 0, the first non-positive argument in order, not the later -1.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Utils.checkAllPositive(1, 2, 0, -1, 5));
        assertEquals("Not positive: 0", e.getMessage());
        HashMap map = new HashMap();
        // Both puts use key k, so the second value, 2, replaces the first.
        Utils.putTwoEntries(1, map, "k", 2, "k");
        assertEquals(Map.of("k", 2), map);
    }

    @Test // X30
    public void postMessageSendsOneTextMessage() {
        List<Object> sent = new ArrayList<>();
        // Exactly one TextMessage carrying the given text is handed to the sink.
        Utils.postMessage(sent::add, "hi");
        assertEquals(1, sent.size());
        assertEquals("hi", ((TextMessage) sent.get(0)).text);
    }

    @Test // X32
    public void closeResourceClosesOrRejectsNull() throws Exception {
        // A non-null resource is closed once; null is rejected with UnsupportedOperationException.
        Utils.closeResource(count::incrementAndGet);
        assertEquals(1, count.get());
        assertThrows(UnsupportedOperationException.class, () -> Utils.closeResource(null));
    }
}
