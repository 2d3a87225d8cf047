// Stand-in for the Flutter engine's DartMessenger: channel handlers, and the messages sent to Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;
import io.flutter.plugin.common.BinaryMessenger.TaskQueue;
import io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DartMessenger {
    public final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    public final Map<String, TaskQueue> taskQueues = new HashMap<>();
    // The Dart side is not here: sent messages wait for whoever plays it.
    public final List<Object[]> sent = new ArrayList<>();

    public TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        return new TaskQueue(options.isSerial ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool());
    }

    /**
     * Takes any task queue, while Flutter's messenger throws IllegalArgumentException for one that
     * its makeBackgroundTaskQueue did not create.
     */
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            taskQueues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        taskQueues.put(channel, taskQueue);
    }

    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        sent.add(new Object[] {channel, message, callback});
    }
}
