// Stand-in for datatransport's persist step: stores the event, then schedules an upload for its target.
package jobs;

import firebase.messaging.TransportDispatcher;

import transport.GuardedWork;
import transport.TransportEvent;
import transport.TransportTarget;

public final class PersistTask implements GuardedWork {
    public final TransportDispatcher dispatcher;
    public final TransportTarget target;
    public final TransportEvent event;

    public PersistTask(TransportDispatcher dispatcher, TransportTarget target, TransportEvent event, int kind) {
        this.dispatcher = dispatcher;
        this.target = target;
        this.event = event;
    }

    @Override
    public Object execute() {
        dispatcher.primaryStore.persist(target, event);
        dispatcher.workScheduler.schedule(target, 1);
        return null;
    }
}
