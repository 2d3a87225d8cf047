// Stand-in for Media3's AudioRendererEventListener, for its EventDispatcher: the handler and the listener that audio events go to.
package androidx.media3.exoplayer.audio;

import android.os.Handler;
import java.util.function.Consumer;

public interface AudioRendererEventListener {
    final class EventDispatcher {
        public final Handler handler;
        public final Consumer<Exception> listener;

        public EventDispatcher(Handler handler, Consumer<Exception> listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
