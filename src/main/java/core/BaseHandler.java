package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import channel.MethodCall;

import java.util.concurrent.ExecutorService;

import response.Reply;

/** Base of the channel handlers: replies are delivered on the main thread. */
public abstract class BaseHandler {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseHandler(Context context, ExecutorService executor) {
        this.context = context;
    }

    public abstract void handle(MethodCall call, Reply reply);

    public void success(Reply reply, Object result) {
        handler.post(() -> reply.success(result));
    }

    public void error(Reply reply, String message) {
        handler.post(() -> reply.error("flutter_contacts_error", message, null));
    }

    // Replies at once; used when already on the main thread
    public void respond(Reply reply, Object result) {
        reply.success(result);
    }
}
