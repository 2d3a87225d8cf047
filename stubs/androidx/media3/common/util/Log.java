// Stand-in for Media3's Log.
package androidx.media3.common.util;

import media.MediaLog;

public final class Log {
    public static void e(String tag, String message, Throwable throwable) {
        MediaLog.error(tag, message, throwable);
    }
}
