// Stand-in for androidx.core's Preconditions.checkState, as CameraX calls it (message first).
package androidx.core.util;

public final class Preconditions {
    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
