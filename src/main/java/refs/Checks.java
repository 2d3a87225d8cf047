/*
 * Null-safe equality through Kotlin's Intrinsics: two nulls are equal, otherwise the result is
 * first.equals(second).
 */
package refs;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
