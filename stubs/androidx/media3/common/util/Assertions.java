// Stand-in for Media3's Assertions.
package androidx.media3.common.util;

public final class Assertions {
    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
