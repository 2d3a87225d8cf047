package session;

import android.os.Handler;

import firebase.messaging.DispatchTask;

import java.util.List;

// Hands a result list, or the error that replaced it, to the listener on the handler's thread.
public final class ResultDelivery {
    public interface Listener {
        void onError(Throwable error);

        void onResults(List results);
    }

    public final Listener listener;
    private final Handler handler;

    public ResultDelivery(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void deliver(Throwable error, List results) {
        handler.post(new DispatchTask(error, this, results, 6));
    }
}
