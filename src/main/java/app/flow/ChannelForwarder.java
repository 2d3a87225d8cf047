/*
 * Adapts one collector interface to five different reactions to each collected value, chosen by
 * the kind number fixed at construction. The target object's type depends on the kind: a sink, a
 * list holder, a screen controller, a lifecycle observer, or a state holder for any other kind.
 * Each branch returns either VoidValue.INSTANCE or the SuspendMarker.COROUTINE_SUSPENDED value
 * from a suspending call. That tells the caller whether the step finished or suspended.
 */
package app.flow;

import interaction.InteractionEvent;
import interaction.SignalEvent;
import interaction.StartedEvent;
import interaction.StoppedEvent;

import flows.Collector;
import flows.SharedStream;

import results.VoidValue;

import coroutine.SuspendContext;

import screen.ClosedState;
import screen.ScreenController;

import refs.ListHolder;

import state.Payload;
import state.PayloadUpdate;
import state.PluginLifecycleObserver;
import state.Snapshot;
import state.StateHolder;
import state.Update;

import suspension.SuspendMarker;

import sinks.Sink;

import abort.AbortSignal;

public final class ChannelForwarder implements Collector {
    /**
     * Picks the branch in invoke, and so the type that target must be cast to; a kind above 3 uses
     * the StateHolder branch.
     */
    public final int kind;

    public final Object target;

    public ChannelForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value, SuspendContext context) {
        switch (this.kind) {
            case 0:
                ((Sink) this.target).accept(value);
                return VoidValue.INSTANCE;
            case 1:
                // Keeps the value and stops the collection.
                ((ListHolder) this.target).value = value;
                throw new AbortSignal(this);
            case 2:
                Object result = VoidValue.INSTANCE;
                ScreenController controller = (ScreenController) this.target;
                // While the owner is in ClosedState the value is ignored and no update runs.
                if (!(controller.owner.currentState() instanceof ClosedState)) {
                    Object updated = ScreenController.update(controller, true, context);
                    // Only the suspension marker is passed on; any other return from update
                    // collapses to VoidValue.INSTANCE.
                    if (updated == SuspendMarker.COROUTINE_SUSPENDED) {
                        result = updated;
                    }
                }
                return result;
            case 3:
                InteractionEvent event = (InteractionEvent) value;
                PluginLifecycleObserver pluginLifecycleObserver = (PluginLifecycleObserver) this.target;
                SharedStream events = pluginLifecycleObserver.events;
                Object done = VoidValue.INSTANCE;
                // Started and stopped events are forwarded unchanged to the same events stream.
                if (event instanceof StartedEvent) {
                    Object emittedStart = events.emit(event, context);
                    return emittedStart == SuspendMarker.COROUTINE_SUSPENDED ? emittedStart : done;
                } else if (event instanceof StoppedEvent) {
                    Object emittedStop = events.emit(event, context);
                    return emittedStop == SuspendMarker.COROUTINE_SUSPENDED ? emittedStop : done;
                } else {
                    // A SignalEvent puts VoidValue.INSTANCE on the signals stream rather than the
                    // event itself; every other event type is dropped.
                    if (event instanceof SignalEvent) {
                        Object emitted = pluginLifecycleObserver.signals.emit(done, context);
                        return emitted == SuspendMarker.COROUTINE_SUSPENDED ? emitted : done;
                    }
                    return done;
                }
            default:
                Update update = (Update) value;
                StateHolder holder = (StateHolder) this.target;
                // The snapshot is replaced and published while the lock is held, so concurrent
                // collectors calling here publish their updates one at a time. A PayloadUpdate is
                // republished wrapping the new Snapshot, not the original payload.
                synchronized (holder.lock) {
                    if (update instanceof PayloadUpdate) {
                        Snapshot snapshot = new Snapshot((Payload) ((PayloadUpdate) update).payload);
                        holder.snapshot = snapshot;
                        holder.publish(new PayloadUpdate(snapshot));
                    } else {
                        holder.publish(update);
                    }
                }
                return VoidValue.INSTANCE;
        }
    }
}
