// Stand-in for Media3's Assertions.checkState, failing on an unexpected value.
package captions;

public final class Checks {
    public static void onUnexpected() {
        throw new IllegalStateException("Unexpected value");
    }
}
