package flows;

import coroutine.SuspendContext;

/** Takes each value of a stream; returns SuspendMarker.COROUTINE_SUSPENDED when it suspended. */
public interface Collector {
    Object invoke(Object value, SuspendContext context);
}
