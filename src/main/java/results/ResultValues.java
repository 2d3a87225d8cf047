package results;

public final class ResultValues {
    /** The cause of a failed result, or null for a success value. */
    public static Throwable exceptionOf(Object value) {
        return value instanceof FailureValue ? ((FailureValue) value).exception : null;
    }
}
