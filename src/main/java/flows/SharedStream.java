package flows;

import abort.AbortSignal;

import app.flow.ChannelForwarder;

import coroutine.SuspendContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import refs.ListHolder;

import results.VoidValue;

import sinks.Sink;

/** A hot stream that replays what it emitted to each new collector, then hands on what follows. */
public final class SharedStream {
    private final List<Object> values = new CopyOnWriteArrayList<>();
    private final List<Collector> collectors = new CopyOnWriteArrayList<>();

    public Object emit(Object value, SuspendContext context) {
        values.add(value);
        for (Collector collector : collectors) {
            collector.invoke(value, context);
        }
        return VoidValue.INSTANCE;
    }

    public void collect(Collector collector, SuspendContext context) {
        for (Object value : values) {
            collector.invoke(value, context);
        }
        collectors.add(collector);
    }

    /** Hands each value to the sink. */
    public void collect(Sink sink) {
        collect(new ChannelForwarder(sink, 0), null);
    }

    /** The first value; null when there is none yet. */
    public Object first(SuspendContext context) {
        ListHolder holder = new ListHolder();
        ChannelForwarder forwarder = new ChannelForwarder(holder, 1);
        try {
            collect(forwarder, context);
            collectors.remove(forwarder);
        } catch (AbortSignal signal) {
            if (signal.owner != forwarder) {
                throw signal;
            }
        }
        return holder.value;
    }
}
