// Stand-in for Firebase Messaging's service: handles each delivered intent on its own thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.helpers.MultiCallback;

import completion.CompletionSignal;

import firebase.messaging.DispatchTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import messages.PushMessage;

import services.PendingWork;

import tasks.TaskHandle;

public class FirebaseMessagingService extends Service {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TaskHandle processIntent(Intent intent) {
        CompletionSignal signal = new CompletionSignal();
        executor.execute(new DispatchTask(this, intent, signal, 1));
        return signal.getTask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processIntent(intent).addOnCompleteListener(Runnable::run, new MultiCallback(intent, 15));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WorkBinder();
    }

    /** Binder through which in-app clients hand over work. */
    public final class WorkBinder extends android.os.Binder {
        public void send(PendingWork work) {
            processIntent(work.intent).addOnCompleteListener(Runnable::run, new MultiCallback(work, 16));
        }
    }

    /**
     * Any action other than the new-token one becomes a message here, while Firebase's service
     * only handles its receive actions and ignores other actions.
     */
    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new PushMessage(intent.getExtras()));
        }
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(PushMessage message) {
    }
}
