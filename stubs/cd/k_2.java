// Stand-in for kotlin-stdlib's string number parsing (kotlin.text.StringsKt) under its obfuscated name.
package cd;

import kotlin.text.StringsKt;

public final class k_2 {
    public static Long o(String value) {
        return StringsKt.toLongOrNull(value);
    }
}
