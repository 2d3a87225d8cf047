// Stand-in for datatransport's event store and synchronization guard, as one interface.
package storage;

import transport.GuardedWork;
import transport.TransportEvent;
import transport.TransportTarget;

public interface Store {
    Object runGuarded(GuardedWork work);

    void persist(TransportTarget target, TransportEvent event);
}
