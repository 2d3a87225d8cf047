// Stand-in for Media3's Log: writes a message under a tag.
package mediautil;

import android.util.Log;

public final class LogHelper {
    public static void log(String message, String tag) {
        Log.d(tag, message);
    }
}
