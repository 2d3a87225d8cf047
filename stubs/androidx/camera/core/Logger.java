// Stand-in for CameraX's Logger: android.util.Log with CameraX's tag rules.
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    // Log tags are at most 23 characters.
    public static String truncateTag(String tag) {
        // This truncates on every API level, whereas CameraX truncates only through API 25.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static boolean isLogLevelEnabled(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void d(String tag, String message) {
        Log.d(truncateTag(tag), message);
    }

    public static void w(String tag, String message) {
        Log.w(truncateTag(tag), message);
    }

    public static void w(String tag, String message, Throwable e) {
        Log.w(truncateTag(tag), message, e);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(truncateTag(tag), message, e);
    }
}
