// Stand-in for Media3's ListenerSet.Event.
package mediautil;

public interface ListenerEvent {
    void notifyListener(Object listener);
}
