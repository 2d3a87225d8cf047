/*
 * Holds the executor, backend registry, scheduler and two stores used for transport events.
 * schedule moves each event off the caller's thread by running a kind 0 DispatchTask on the
 * executor. That task finds the backend in the registry, decorates the event, hands it to the
 * secondary store and reports the outcome to the callback.
 */
package firebase.messaging;

import scheduling.TaskScheduler;

import storage.Store;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import transport.TransportEvent;
import transport.TransportHub;
import transport.TransportTarget;

import backends.BackendLookup;

import callbacks.ScheduleCallback;

public final class TransportDispatcher {
    /**
     * Messages are logged under the TransportHub class name, not this class's name.
     */
    public static final Logger logger = Logger.getLogger(TransportHub.class.getName());
    public final Executor executor;
    public final BackendLookup registry;
    public final TaskScheduler workScheduler;
    public final Store primaryStore;
    public final Store secondaryStore;

    public TransportDispatcher(Executor executor, BackendLookup registry, TaskScheduler workScheduler, Store primaryStore, Store secondaryStore) {
        this.executor = executor;
        this.registry = registry;
        this.workScheduler = workScheduler;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }

    public void schedule(TransportTarget target, TransportEvent event, ScheduleCallback callback) {
        // Returns as soon as the task is handed to the executor; the callback is invoked later, on
        // whichever thread runs the task.
        executor.execute(new DispatchTask(this, target, callback, event));
    }
}
