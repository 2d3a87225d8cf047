// Stand-in for datatransport's event: the payload to upload.
package transport;

public final class TransportEvent {
    public final String payload;

    public TransportEvent(String payload) {
        this.payload = payload;
    }
}
