// Stand-in for Gson's error helper: fails with a RuntimeException.
package errors;

public final class ErrorUtils {
    public static void fail(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
