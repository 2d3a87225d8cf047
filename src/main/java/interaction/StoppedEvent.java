/*
 * An InteractionEvent with no fields; its class alone marks the stop.
 */
package interaction;

public final class StoppedEvent implements InteractionEvent {
}
