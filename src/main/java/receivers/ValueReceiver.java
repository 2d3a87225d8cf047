/*
 * Marker interface that declares no methods, so implementers need provide nothing.
 */
package receivers;

public interface ValueReceiver {
}
