package mediautil;

import android.util.Log;

public final class LogHelper {
    public static void log(String message, String tag) {
        Log.d(tag, message);
    }
}
