package errors;

public final class ErrorUtils {
    public static void fail(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
