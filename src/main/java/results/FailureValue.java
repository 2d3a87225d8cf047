package results;

/** A failed result holding its cause (kotlin.Result.Failure). */
public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
