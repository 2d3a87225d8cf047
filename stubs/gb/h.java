// Stand-in for the Flutter engine's DartMessenger (obfuscated gb.h): channel handlers, and the messages sent to Dart.
package gb;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class h {
    public final Map<String, pb.e> handlers = new HashMap<>();
    public final Map<String, w9.d_2> taskQueues = new HashMap<>();
    // The Dart side is not here: sent messages wait for whoever plays it.
    public final List<Object[]> sent = new ArrayList<>();

    public w9.d_2 b(pb.l_2 options) {
        return new w9.d_2(options.a ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool());
    }

    public void c(String channel, pb.e handler, w9.d_2 taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            taskQueues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        taskQueues.put(channel, taskQueue);
    }

    public void j(String channel, ByteBuffer message, pb.f_2 callback) {
        sent.add(new Object[] {channel, message, callback});
    }
}
