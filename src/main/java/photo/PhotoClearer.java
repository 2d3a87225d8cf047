/*
 * Deletes a contact's photo data rows, limited to the given raw contacts of that contact.
 */
package photo;

import android.content.ContentResolver;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import mappers.StringMapper;

public final class PhotoClearer {
    /** Deletes the photo rows of the contact's raw contacts. */
    public static void clear(ContentResolver resolver, long contactId, List<Long> rawContactIds) {
        // Arguments follow the placeholders in order: contact ID, photo mime type, then one per
        // raw ID. For example, raw IDs [5, 9] give a four-element array [contactId, photo type,
        // "5", "9"].
        String[] args = new String[rawContactIds.size() + 2];
        args[0] = String.valueOf(contactId);
        args[1] = Photo.CONTENT_ITEM_TYPE;
        for (int i = 0; i < rawContactIds.size(); i++) {
            args[i + 2] = String.valueOf(rawContactIds.get(i));
        }
        resolver.delete(Data.CONTENT_URI, Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ? AND " + Data.RAW_CONTACT_ID
            + " IN (" + CollectionsKt.joinToString(rawContactIds, ",", "", "", -1, "...", new StringMapper(1)) + ")", args);
    }
}
