/*
 * Runs the app's start path under Robolectric as a printed walkthrough rather than an assertion
 * test. It registers content providers under the contacts, blocked numbers, icc and media
 * authorities, then sends the contacts plugin a series of method calls. After each call it waits
 * for the plugin's executor and the main looper, so replies print in call order. Last, it
 * broadcasts a push message to the Firebase messaging receiver and prints the saved message ids,
 * whether the live-data instance exists and how many messages are queued for background handling.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.contacts.ContactsPlugin;

import channel.MethodCall;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import live.MessageLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import response.Reply;

import store.MessageStore;

import sysproviders.BlockedNumbersStandInProvider;
import sysproviders.ContactsStandInProvider;
import sysproviders.MediaStandInProvider;
import sysproviders.SimStandInProvider;

/** The app's start under Robolectric: the hosts' part only (system providers, Flutter engine calls, a push message). */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The plugin runs its work on this single-thread executor, so call() can wait for it by
     * queueing an empty task.
     */
    private final ContactsPlugin plugin = new ContactsPlugin(app, executor);

    @Test
    public void run() throws Exception {
        // The system's providers, as the device would have them.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(BlockedNumbersStandInProvider.class, BlockedNumberContract.AUTHORITY);
        Robolectric.setupContentProvider(SimStandInProvider.class, "icc");
        Robolectric.setupContentProvider(MediaStandInProvider.class, MediaStore.AUTHORITY);

        // The Flutter engine delivers the channel's method calls.
        call("insertContact", Map.of("contact", Map.of("displayName", "Ann Lee",
                "phones", List.of(Map.of("number", "555-0100", "label", "mobile")))));
        call("insertContacts", Map.of("contacts", List.of(Map.of("displayName", "Bob Ray"), Map.of("displayName", "Cid Moe"))));
        call("getAllContacts", Map.of("properties", List.of("name", "phone")));
        call("createGroup", Map.of("name", "Friends"));
        call("getGroups", Map.of());
        call("blockNumbers", Map.of("numbers", List.of("5550199")));
        call("getBlockedNumbers", Map.of());
        call("isBlocked", Map.of("number", "5550199"));
        call("getDefaultRingtone", Map.of("type", "alarm"));
        call("getContact", Map.of("id", "99"));
        // A method name outside the set above; its reply is printed like the others.
        call("nope", Map.of());
        // No further plugin calls follow, so the executor can stop accepting work; tasks already
        // queued still finish.
        executor.shutdown();

        // The system delivers a push message to the registered receiver.
        app.registerReceiver(new FlutterFirebaseMessagingReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), Context.RECEIVER_EXPORTED);
        Bundle push = new Bundle();
        push.putString("google.message_id", "m1");
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Hello");
        push.putString("google.priority", "high");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push));
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting on an empty task on the receiver's executor lets work queued there by the
        // broadcast finish first; the second idle then runs anything that work posted back to the
        // main looper.
        FlutterFirebaseMessagingReceiver.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("push m1: saved " + MessageStore.getInstance().messages.keySet()
                + ", in foreground " + (MessageLiveData.instance != null)
                + ", queued for background " + FlutterFirebaseMessagingBackgroundService.queue.size());
    }

    /**
     * Each reply kind prints the method name with its outcome, so the output reads as one line per
     * call.
     */
    private void call(String method, Map<String, Object> arguments) throws Exception {
        plugin.onMethodCall(new MethodCall(method, arguments), new Reply() {
            public void success(Object result) { System.out.println(method + " -> " + result); }

            public void error(String code, String message, Object details) { System.out.println(method + " -> error " + code + ": " + message); }

            public void notImplemented() { System.out.println(method + " -> not implemented"); }
        });
        // The executor runs one task at a time in order, so this empty task completes only after
        // the plugin's queued work; idling then delivers replies posted to the main looper.
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
