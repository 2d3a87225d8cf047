// Stand-in for Media3's Util.toUpperInvariant.
package strings;

import java.util.Locale;

public final class StringCase {
    public static String toUpperInvariant(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
