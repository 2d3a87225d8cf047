package interaction;

/** An event of the plugin's interaction with its host. */
public interface InteractionEvent {
}
