package io.flutter.plugins.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.LinkedBlockingDeque;

/** Queues push messages that arrive in the background for the Dart side; high-priority ones are taken first. */
public class FlutterFirebaseMessagingBackgroundService {
    public static final LinkedBlockingDeque<Intent> queue = new LinkedBlockingDeque<>();

    public static void enqueueMessageProcessing(Context context, Intent intent, boolean highPriority) {
        if (highPriority) {
            queue.addFirst(intent);
        } else {
            queue.addLast(intent);
        }
    }
}
