package captions;

public final class Checks {
    public static void onUnexpected() {
        throw new IllegalStateException("Unexpected value");
    }
}
