// Stand-in for datatransport's upload context type, as the uploader sees a TransportTarget.
package delivery;

public interface DeliveryContext {
}
