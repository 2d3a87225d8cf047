package io.flutter.plugins.firebase.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import firebase.messaging.DispatchTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import messages.PushMessage;

/** Receives com.google.android.c2dm.intent.RECEIVE and hands each push message on off the main thread. */
public class FlutterFirebaseMessagingReceiver extends BroadcastReceiver {
    // A daemon thread, so a pending message does not keep the process alive.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-receiver");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void onReceive(Context context, Intent intent) {
        executor.execute(new DispatchTask(new PushMessage(intent.getExtras()), context, goAsync(), 22));
    }
}
