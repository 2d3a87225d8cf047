/*
 * Robolectric tests for push-message delivery, service binding and timeouts, wake-lock completion,
 * a preference-backed queue and parsing of notification fields from a message Bundle. The helpers
 * build string Bundles, turn them into a parsed Notification, search the Robolectric log, and push
 * a broadcast through the registered receiver and its executor. Each test drives one path and
 * checks the resulting store contents, queued intents, log lines or parsed fields.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.util.*;
import java.util.concurrent.*;

import live.MessageLiveData;
import messages.PushMessage;
import messaging.*;
import prefs.PreferenceQueue;
import services.*;
import store.MessageStore;
import sync.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads arguments as key/value pairs: ("a","1","b","2") stores a→1 and b→2. An odd count makes
     * kv[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    static PushMessage.Notification notification(String... kv) {
        Bundle b = bundle(kv);
        // M9 shows that only the exact value "1" yields a Notification, so this helper always sets
        // it and the extra keys are then parsed.
        b.putString("gcm.n.e", "1");
        return new PushMessage(b).getNotification();
    }

    static boolean logged(String part) {
        // Matches on a substring of each logged message, so the expected text can be part of a
        // longer log line.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(part));
    }

    /**
     * The first idle delivers the broadcast to onReceive. Waiting on an empty task submitted to
     * the receiver's executor relies on that executor running tasks in order, so work queued there
     * earlier is done. The second idle then runs anything that work posted back to the main
     * thread.
     */
    void deliver(Bundle data) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));
        shadowOf(Looper.getMainLooper()).idle();
        FlutterFirebaseMessagingReceiver.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // M1
    public void handlesIntentAndCompletes() throws Exception {
        String[] token = new String[1];
        FirebaseMessagingService service = new FirebaseMessagingService() {
            @Override public void onNewToken(String t) { token[0] = t; }
        };
        CountDownLatch done = new CountDownLatch(1);
        // The completion listener runs on the completing thread, and the latch waits up to 5 s for
        // it.
        service.processIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "T"))
                .addOnCompleteListener(Runnable::run, t -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("T", token[0]);
    }

    @Test // M2
    public void receiverSavesPostsOrEnqueues() throws Exception {
        app.registerReceiver(new FlutterFirebaseMessagingReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), Context.RECEIVER_EXPORTED);
        // A message carrying "gcm.n.e"="1" is expected to be both stored under its id and posted
        // to the live data.
        deliver(bundle("gcm.n.e", "1", "google.message_id", "m1"));
        assertTrue(MessageStore.getInstance().messages.containsKey("m1"));
        assertEquals("m1", ((PushMessage) MessageLiveData.instance.getValue()).data.getString("google.message_id"));
        // Clears the process list that ActivityManager reports, which changes the path the
        // receiver takes for the next two messages.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        deliver(bundle("google.message_id", "m2", "google.priority", "normal"));
        deliver(bundle("google.message_id", "m3", "google.priority", "high"));
        assertFalse(MessageStore.getInstance().messages.containsKey("m2"));
        // The queued intent holds a marshalled Parcel. unmarshall leaves the read position at the
        // end, so setDataPosition(0) is needed before readBundle.
        byte[] first = FlutterFirebaseMessagingBackgroundService.queue.peekFirst().getByteArrayExtra("notification");
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(first, 0, first.length);
        parcel.setDataPosition(0);
        // The normal-priority m2 is neither stored nor queued ahead of m3, so the first queued
        // intent carries m3.
        assertEquals("m3", parcel.readBundle().getString("google.message_id"));
    }

    @Test // M3
    public void preferenceQueueSavesEachItemWithSeparator() {
        // Runnable::run makes each write finish inside add, so the stored string can be read right
        // away.
        PreferenceQueue queue = new PreferenceQueue(app.getSharedPreferences("q", 0), "topics", ",", Runnable::run);
        queue.add("a");
        queue.add("b");
        // Every item, the last one included, is followed by the separator.
        assertEquals("a,b,", app.getSharedPreferences("q", 0).getString("topics", null));
    }

    @Test // M4
    public void bindTimeoutWarnsAndSetsNull() {
        ScheduledThreadPoolExecutor ses = new ScheduledThreadPoolExecutor(1);
        BindRequest request = new BindRequest(new Intent("act"));
        request.arrangeTimeout(ses);
        ((Runnable) ses.getQueue().peek()).run();
        // The result starts as "unset", so a null afterwards proves the success listener ran with
        // a null value.
        Object[] result = {"unset"};
        request.completion.getTask().addOnSuccessListener(v -> result[0] = v);
        // Task listeners added without an executor run on the main thread, so the looper must be
        // idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
        assertTrue(logged("Service took too long to process intent: act finishing."));
        ses.shutdownNow();
    }

    @Test // M5
    public void releaseDisconnectsOnlyBoundBindings() {
        int[] disconnects = {0};
        Map<ConnectionKey, Object> bindings = new HashMap<>();
        bindings.put(new ConnectionKey(new ServiceBinding(() -> disconnects[0]++, true)), 1);
        bindings.put(new ConnectionKey(new ServiceBinding(() -> disconnects[0] += 10, false)), 2);
        // The bound binding adds 1 and the unbound one adds 10, so a total of 1 means only the
        // bound binding was disconnected, and only once.
        ServiceBinding.releaseAll(bindings, new Handler(Looper.getMainLooper()), new Token());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, disconnects[0]);
    }

    @Test // M6
    public void startCommandCompletesTheWakefulIntent() throws Exception {
        Intent intent = new Intent(app, FirebaseMessagingService.class).setAction("x");
        IntentCompletion.startWakefulService(app, intent);
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onStartCommand(intent, 0, 1);
        // Waits for the service executor to finish handling the intent, because the wake lock is
        // released only after that work.
        service.executor.submit(() -> {}).get();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test // M7
    public void binderCompletesPendingWork() throws Exception {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        PendingWork work = new PendingWork(new Intent("x"));
        ((FirebaseMessagingService.WorkBinder) service.onBind(null)).send(work);
        work.completion.get(5, TimeUnit.SECONDS);
    }

    @Test // M8
    public void earlyCompletionCancelsTimeout() throws Exception {
        ScheduledThreadPoolExecutor ses = new ScheduledThreadPoolExecutor(1);
        BindRequest request = new BindRequest(new Intent("act"));
        request.arrangeTimeout(ses);
        Future<?> timeout = (Future<?>) ses.getQueue().peek();
        // Completing before the timeout fires must cancel the scheduled task.
        request.completion.setResult(null);
        // Waits for a task on the same executor before checking the cancelled flag.
        ses.submit(() -> {}).get();
        assertTrue(timeout.isCancelled());
        ses.shutdownNow();
    }

    @Test // M9
    public void onlyExactOneMarksNotification() {
        // "true" is not accepted; the value must be exactly "1".
        assertNull(new PushMessage(bundle("gcm.n.e", "true")).getNotification());
        // The long key spelling "gcm.notification.e" is read as well as the short one.
        assertNotNull(new PushMessage(bundle("gcm.notification.e", "1")).getNotification());
    }

    @Test // M10
    public void warningsNameKeyWithoutPrefix() {
        notification("gcm.n.light_settings", "[");
        // The warning names the key without its "gcm.n." prefix.
        assertTrue(logged("Malformed JSON for key light_settings: ["));
    }

    @Test // M11
    public void readsLongKeySpelling() {
        assertEquals("T", notification("gcm.notification.title", "T").title);
    }

    @Test // M12
    public void parsesBooleanIntegerAndEventTime() {
        // "TRUE" is read as true regardless of case. "x" is not an int, so the count is null and a
        // warning is logged. "5" becomes the Long 5.
        PushMessage.Notification n = notification("gcm.n.sticky", "TRUE", "gcm.n.notification_count", "x", "gcm.n.event_time", "5");
        assertTrue(n.sticky);
        assertNull(n.notificationCount);
        assertEquals(Long.valueOf(5), n.eventTime);
        assertTrue(logged("Couldn't parse value of notification_count(x) into an int"));
    }

    @Test // M13
    public void parsesLightsAndVibration() {
        PushMessage.Notification n = notification("gcm.n.light_settings", "[\"#FF0000\",1,2]", "gcm.n.vibrate_timings", "[100]");
        // "#FF0000" parses to the opaque ARGB 0xFFFF0000, which as a signed int is -65536,
        // followed by the two numbers as given.
        assertArrayEquals(new int[] {-65536, 1, 2}, n.lightSettings);
        // The test expects a one-entry vibrate list to give null.
        assertNull(n.vibrateTimings);
        // A fully transparent color makes the whole light setting null and logs a warning.
        assertNull(notification("gcm.n.light_settings", "[\"#000000\",1,2]").lightSettings);
        assertTrue(logged("Transparent color is invalid"));
    }

    @Test // M14
    public void localizesTitleFromResourceKey() {
        // The key "ok" is expected to resolve to a string resource whose text is "OK". An unknown
        // key gives a null title and a warning.
        assertEquals("OK", notification("gcm.n.title_loc_key", "ok").title);
        assertNull(notification("gcm.n.title_loc_key", "nope").title);
        assertTrue(logged("title_loc_key resource not found"));
    }

    @Test // M15
    public void analyticsKeepsReservedKeys() {
        Bundle params = new PushMessage(bundle("google.c.a.x", "1", "from", "f", "gcm.n.title", "t")).analyticsParams();
        // Only "google.c.a."-prefixed keys and "from" are kept; the notification title key is
        // dropped.
        assertEquals(new HashSet<>(Arrays.asList("google.c.a.x", "from")), params.keySet());
    }
}
