// Stand-in for datatransport's WorkScheduler as the dispatcher holds it.
package scheduling;

import transport.TransportTarget;

import uploads.UploadScheduler;

public interface TaskScheduler extends UploadScheduler {
    default void schedule(TransportTarget target, int attempt) {
        schedule(target, attempt, false);
    }
}
