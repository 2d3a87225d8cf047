// Stand-in for CameraX's Logger: android.util.Log with CameraX's tag rules.
package c8;

import android.util.Log;

public final class c1_2 {
    // Log tags are at most 23 characters.
    public static String j(String tag) {
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static boolean h(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void a(String tag, String message) {
        Log.d(j(tag), message);
    }

    public static void k(String tag, String message) {
        Log.w(j(tag), message);
    }

    public static void l(String tag, String message, Throwable e) {
        Log.w(j(tag), message, e);
    }

    public static void c(String tag, String message, Throwable e) {
        Log.e(j(tag), message, e);
    }
}
