// Stand-in for Media3's ListenerSet.
package media;

import audioevents.ReleaseListener;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import mediautil.ListenerEvent;

public final class ListenerSet implements ReleaseListener {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    final ArrayDeque<ListenerEvent> queuedEvents = new ArrayDeque<>();

    public void add(Object listener) {
        listeners.add(listener);
    }

    public void queueEvent(ListenerEvent event) {
        queuedEvents.add(event);
    }

    public void flushEvents() {
        ListenerEvent event;
        while ((event = queuedEvents.poll()) != null) {
            for (Object listener : listeners) event.notifyListener(listener);
        }
    }

    /**
     * The event flag is ignored here; Media3's ListenerSet records it for each listener's
     * iteration-finished callback.
     */
    public void sendEvent(int eventFlag, ListenerEvent event) {
        queueEvent(event);
        flushEvents();
    }

    public void release() {
        listeners.clear();
        queuedEvents.clear();
    }
}
