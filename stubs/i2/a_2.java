// Stand-in for Media3's obfuscated Log (i2.a).
package i2;

import media.MediaLog;

public final class a_2 {
    public static void f(String tag, String message, Throwable throwable) {
        MediaLog.error(tag, message, throwable);
    }
}
