// Stand-in for Android's media provider (content://media/<volume>/audio/media), the ringtone store Robolectric lacks.
package sysproviders;

import android.net.Uri;

public class MediaStandInProvider extends SqlStandInProvider {

    private static final String COLUMNS = " (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, _display_name TEXT,"
        + " mime_type TEXT, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)";

    public MediaStandInProvider() {
        super("CREATE TABLE internal" + COLUMNS, "CREATE TABLE external" + COLUMNS);
    }

    // One table per volume
    @Override
    String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }
}
