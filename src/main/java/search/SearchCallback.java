/*
 * Posting a DispatchTask that carries this callback, the query and the source lets the caller
 * return at once, and posted changes run in queue order.
 */
package search;

import android.os.Handler;

import firebase.messaging.DispatchTask;

// Runs each query change on the handler's thread.
public final class SearchCallback {
    public final SearchHost host;
    private final Handler handler;

    public SearchCallback(SearchHost host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    public void onQueryChanged(String query, ResultSource source) {
        handler.post(new DispatchTask(this, query, source, 24));
    }
}
