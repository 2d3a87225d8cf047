// Stand-in for datatransport's TransportContext: the backend an event goes to.
package transport;

import delivery.DeliveryContext;

public final class TransportTarget implements DeliveryContext {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
