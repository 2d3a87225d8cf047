/*
 * An InteractionEvent with no fields; its class alone marks the start.
 */
package interaction;

public final class StartedEvent implements InteractionEvent {
}
