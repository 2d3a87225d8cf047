/*
 * An InteractionEvent that carries no data; only its class identifies it.
 */
package interaction;

public final class SignalEvent implements InteractionEvent {
}
