package scanner;

/**
 * Thrown when an operation needs a bound camera and none is bound.
 */
public final class NoCameraException extends Exception {
}
