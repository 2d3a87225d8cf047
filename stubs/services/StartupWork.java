// Stand-in for datatransport's WorkInitializer: schedules uploads for every context with stored events.
package services;

import app.helpers.MultiCallback;

import storage.Store;

import uploads.UploadScheduler;

public final class StartupWork {
    public final Store store;
    public final UploadScheduler scheduler;

    public StartupWork(Store store, UploadScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    public void ensureScheduled() {
        // Kind 11 takes execute's default branch.
        store.runGuarded(new MultiCallback(this, 11));
    }
}
