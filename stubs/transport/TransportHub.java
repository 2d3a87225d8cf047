// Stand-in for datatransport's runtime; the dispatcher's logger is named after it.
package transport;

public final class TransportHub {
}
