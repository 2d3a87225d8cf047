package reporting;

public final class ErrorReporter {
    /** Fails the running action with the built message followed by its last part. */
    public static void report(StringBuilder message, String last) {
        throw new IllegalStateException(message.append(last).toString());
    }
}
