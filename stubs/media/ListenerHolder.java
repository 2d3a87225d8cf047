// Stand-in for Media3's network type observer registration.
package media;

import java.lang.ref.WeakReference;
import upstream.NetworkTypeListener;
import upstream.NetworkTypeObserver;

public final class ListenerHolder {
    public final NetworkTypeObserver observer;
    public final WeakReference<NetworkTypeListener> listenerRef;

    public ListenerHolder(NetworkTypeObserver observer, WeakReference<NetworkTypeListener> listenerRef) {
        this.observer = observer;
        this.listenerRef = listenerRef;
    }
}
