// Stand-in for the Flutter engine's BinaryMessenger, with its nested BinaryMessageHandler, BinaryReply, TaskQueue and TaskQueueOptions.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public interface BinaryMessenger {
    TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options);

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    /** Handles a message from Dart. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /** The executor that a channel's handler runs on. */
    final class TaskQueue {
        public final Executor executor;

        public TaskQueue(Executor executor) {
            this.executor = executor;
        }
    }

    /** Serial or concurrent. */
    final class TaskQueueOptions {
        public boolean isSerial = true;
    }
}
