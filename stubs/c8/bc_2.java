// Stand-in for CameraX's Preconditions.checkState.
package c8;

public final class bc_2 {
    public static void f(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
