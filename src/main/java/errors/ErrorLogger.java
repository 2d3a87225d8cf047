package errors;

public final class ErrorLogger {
    /** Fails the running action with the message. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
