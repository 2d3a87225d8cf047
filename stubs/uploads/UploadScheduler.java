// Stand-in for datatransport's WorkScheduler: schedules an upload of a context's events.
package uploads;

import delivery.DeliveryContext;

public interface UploadScheduler {
    void schedule(DeliveryContext context, int attempt, boolean force);
}
