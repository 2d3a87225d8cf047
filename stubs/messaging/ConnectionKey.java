// Stand-in for Play services' binding key: names the shared binding to a service.
package messaging;

public final class ConnectionKey {
    public final ServiceBinding connection;

    public ConnectionKey(ServiceBinding connection) {
        this.connection = connection;
    }
}
