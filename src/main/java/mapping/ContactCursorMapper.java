/*
 * Copies the name and favorite columns of a contacts row into a builder, setting each field only
 * when its property was requested.
 */
package mapping;

import android.database.Cursor;

import builder.ContactBuilder;

import core.CursorReader;

import java.util.Set;

public final class ContactCursorMapper {
    /** Copies the contacts-row properties (name, favorite) into the builder. */
    public static void readRow(Cursor cursor, Set<String> properties, ContactBuilder builder) {
        if (properties.contains("name")) {
            builder.displayName = CursorReader.getString(cursor, "display_name");
        }
        if (properties.contains("favorite")) {
            Long starred = CursorReader.getLong(cursor, "starred");
            // A null or 0 starred value gives false; any other value gives true.
            builder.favorite = starred != null && starred != 0;
        }
    }
}
