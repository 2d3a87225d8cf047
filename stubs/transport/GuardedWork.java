// Stand-in for datatransport's critical section: work run under the store's guard.
package transport;

public interface GuardedWork {
    Object execute();
}
