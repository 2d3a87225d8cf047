/*
 * Both attach overloads wrap the control on the calling thread, then post a DispatchTask that
 * carries this coordinator, the new wrapper, the control, and the callback or receiver.
 * bindCallback and bindReceiver then store into one insertion-ordered map.
 */
package session;

import android.os.Handler;

import controls.Control;
import firebase.messaging.DispatchTask;
import receivers.ValueReceiver;
import state.Callback;
import wrapping.Wrapper;

import java.util.LinkedHashMap;
import java.util.Map;

// Binds callbacks and receivers to wrapped controls on the handler's thread.
public final class Coordinator {
    public final Map<Wrapper, Object> bindings = new LinkedHashMap<>();
    private final Handler handler;

    public Coordinator(Handler handler) {
        this.handler = handler;
    }

    public void attach(Control control, Callback callback) {
        handler.post(new DispatchTask(this, Wrapper.wrap(control), control, callback, 15));
    }

    public void attach(Control control, ValueReceiver receiver) {
        handler.post(new DispatchTask(this, Wrapper.wrap(control), control, receiver, 16));
    }

    /**
     * Wrapper keeps Object's identity equality, so each fresh wrap adds a new entry rather than
     * replacing an earlier binding.
     */
    public void bindCallback(Wrapper wrapper, Callback callback) {
        bindings.put(wrapper, callback);
    }

    public void bindReceiver(Wrapper wrapper, ValueReceiver receiver) {
        bindings.put(wrapper, receiver);
    }
}
