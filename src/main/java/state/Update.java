package state;

/** A change a state holder publishes. */
public interface Update {
}
