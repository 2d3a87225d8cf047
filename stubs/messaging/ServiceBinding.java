// Stand-in for Play services' shared service binding: a client bound to a service, released when no longer used.
package messaging;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

import java.util.Map;

import sync.Token;

public final class ServiceBinding {
    public final Client client;
    private final boolean bound;

    public ServiceBinding(Client client, boolean bound) {
        this.client = client;
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }

    /** Posts one release per binding. */
    public static void releaseAll(Map<ConnectionKey, ?> bindings, Handler handler, Token token) {
        for (Map.Entry<ConnectionKey, ?> entry : bindings.entrySet()) {
            handler.post(new DispatchRunnable(entry, token));
        }
    }

    public interface Client {
        void disconnect();
    }
}
