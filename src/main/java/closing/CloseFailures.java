/*
 * Always throws UnsupportedOperationException for a resource that cannot be closed.
 */
package closing;

public final class CloseFailures {
    public static void unsupported() {
        throw new UnsupportedOperationException("Cannot close this resource");
    }
}
