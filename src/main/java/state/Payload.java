package state;

/** The content of a state. */
public interface Payload {
}
