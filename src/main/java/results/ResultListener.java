package results;

/**
 * Receives a scan's error message.
 */
public interface ResultListener {
    void reportError(String message);
}
