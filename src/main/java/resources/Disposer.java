/*
 * dispose runs the release action at once on the calling thread. disposeLater instead posts a
 * DispatchRunnable carrying this disposer to the handler.
 */
package resources;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

// Releases a resource later, on the handler's thread.
public final class Disposer {
    private final Runnable release;

    public Disposer(Runnable release) {
        this.release = release;
    }

    public void disposeLater(Handler handler) {
        handler.post(new DispatchRunnable(this, 13));
    }

    public void dispose() {
        release.run();
    }
}
