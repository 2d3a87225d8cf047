/*
 * Reads the non-deleted raw contacts of a chunk of contact IDs in one query and appends their IDs
 * to lists already in the shared map. The caller must put a list for each wanted contact into the
 * map beforehand.
 */
package query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import core.CursorReader;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import mappers.StringMapper;

/** Adds the raw contact IDs of a chunk of contacts to the lists the map holds for them. */
public final class RawContactLoader {
    private final ContentResolver resolver;
    private final Map<String, List<Long>> rawIdsByContact;

    public RawContactLoader(ContentResolver resolver, Map<String, List<Long>> rawIdsByContact, int kind) {
        this.resolver = resolver;
        this.rawIdsByContact = rawIdsByContact;
    }

    public void load(List<String> contactIds) {
        // The IN list takes one argument per contact ID, followed by a fixed clause that excludes
        // deleted raw contacts.
        String selection = RawContacts.CONTACT_ID + " IN ("
            + CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", new StringMapper(1))
            + ") AND " + RawContacts.DELETED + " = 0";
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID, RawContacts.CONTACT_ID},
                selection, contactIds.toArray(new String[0]), RawContacts._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                List<Long> ids = rawIdsByContact.get(CursorReader.getString(cursor, RawContacts.CONTACT_ID));
                // Raw contacts of contacts that have no list are skipped; they are not given a new
                // list.
                if (ids != null) {
                    ids.add(CursorReader.getLong(cursor, RawContacts._ID));
                }
            }
        }
    }
}
