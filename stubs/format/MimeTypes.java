// Stand-in for Media3's MimeTypes.
package format;

import java.util.Locale;

public final class MimeTypes {
    public static String normalizeMimeType(String mimeType) {
        // Only lowercases, while Media3 also maps aliases such as audio/mp3 to audio/mpeg.
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }
}
