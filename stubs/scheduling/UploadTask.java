// Stand-in for datatransport's uploader: the client-metrics reset after an upload.
package scheduling;

import app.helpers.MultiCallback;

import storage.Store;

public final class UploadTask {
    public final Store store;

    public UploadTask(Store store) {
        this.store = store;
    }

    public void resetClientMetrics() {
        store.runGuarded(new MultiCallback(this, 12));
    }
}
