/*
 * Builds the info map for a chosen ringtone URI, and reads the ringtone's display name from the
 * URI's provider through the OpenableColumns display name column.
 */
package ringtone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import core.CursorReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RingtoneInfo {
    /** The ringtone's display name from its provider, or null. */
    public static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            // Only the first row counts. A null cursor or an empty result gives null.
            return cursor != null && cursor.moveToFirst() ? CursorReader.getString(cursor, OpenableColumns.DISPLAY_NAME) : null;
        }
    }

    /** {uri}, plus title and displayName with metadata. */
    public static Map<String, Object> buildInfo(Context context, Uri uri, String title, String displayName, boolean withMetadata) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uri", uri.toString());
        // Without metadata the map holds only uri. With metadata, title and displayName are put
        // even when they are null.
        if (withMetadata) {
            info.put("title", title);
            info.put("displayName", displayName);
        }
        return info;
    }
}
