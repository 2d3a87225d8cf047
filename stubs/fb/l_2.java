// Stand-in for kotlin-stdlib's no-when-branch failure under its obfuscated name.
package fb;

import kotlin.NoWhenBranchMatchedException;

public final class l_2 {
    public static RuntimeException d() {
        throw new NoWhenBranchMatchedException();
    }
}
