/*
 * Builds ContentProviderOperation batches for inserting a contact and for updating a contact
 * against its stored version. buildInserts starts with a raw contact insert and adds data rows
 * that back-reference it. buildUpdates deletes the changed kinds' data rows for the whole contact,
 * inserts the new rows on a known raw contact, and may add the starred update from buildUpdate.
 * addRows, row and text serve both paths; a back reference of -1 selects the raw contact ID
 * instead.
 */
package common;

import account.AccountKey;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import fields.PhoneEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import mappers.StringMapper;

import model.Contact;

public final class ContactOperations {
    /**
     * The raw contact insert, always first, then its name and phone rows, which refer back to it at
     * index rawContactIndex of the batch. A contact after the first in a batch lets the provider yield.
     */
    public static List<ContentProviderOperation> buildInserts(Contact contact, AccountKey account, int insertOffset,
            int rawContactIndex, StringMapper mapper) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
            .withValue(RawContacts.ACCOUNT_TYPE, account != null ? account.type : null)
            .withValue(RawContacts.ACCOUNT_NAME, account != null ? account.name : null)
            .withYieldAllowed(insertOffset > 0)
            .build());
        // A contact with a name and two phones gives four ops: the raw contact, a name row and two
        // phone rows. The 0 passed as raw contact ID is unused when rawContactIndex is 0 or more.
        addRows(ops, contact, true, true, rawContactIndex, 0, mapper);
        return ops;
    }

    /** The contact-level update (starred), or null when the contact sets none. */
    public static ContentProviderOperation buildUpdate(long contactId, Contact contact) {
        if (contact.favorite == null) {
            return null;
        }
        return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId))
            .withValue(Contacts.STARRED, contact.favorite ? 1 : 0)
            .build();
    }

    /**
     * For each property that changed: its rows of the whole contact are replaced by the new ones on
     * rawContactId; a changed favorite updates the contact.
     */
    public static List<ContentProviderOperation> buildUpdates(ContentResolver resolver, Contact existing, Contact update,
            Set<String> properties, long rawContactId) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        boolean name = properties.contains("name") && !Objects.equals(existing.displayName, update.displayName);
        // Phones compare in order, so the same numbers in a new order count as a change.
        boolean phones = properties.contains("phone") && !phoneKeys(existing).equals(phoneKeys(update));
        if (name) {
            // Deletes come before the inserts added below, so the batch, applied in order, never
            // removes rows it has just added.
            ops.add(deleteRows(existing.id, StructuredName.CONTENT_ITEM_TYPE));
        }
        if (phones) {
            ops.add(deleteRows(existing.id, Phone.CONTENT_ITEM_TYPE));
        }
        // The mapper is null here, so values are written as given; a name changed to null is
        // deleted and not re-added.
        addRows(ops, update, name, phones, -1, rawContactId, null);
        // update.favorite is non-null at this point, so buildUpdate never returns null; existing
        // null with update false still writes STARRED 0.
        if (properties.contains("favorite") && update.favorite != null && !update.favorite.equals(existing.favorite)) {
            ops.add(buildUpdate(Long.parseLong(existing.id), update));
        }
        return ops;
    }

    private static List<String> phoneKeys(Contact contact) {
        List<String> keys = new ArrayList<>();
        for (PhoneEntry phone : contact.phones) {
            // The newline keeps number "12" with label "3" apart from number "1" with label "23".
            keys.add(phone.number + "\n" + phone.label.label);
        }
        return keys;
    }

    private static ContentProviderOperation deleteRows(String contactId, String mimeType) {
        // Matching by contact ID removes that kind's rows on every raw contact of the contact.
        return ContentProviderOperation.newDelete(Data.CONTENT_URI)
            .withSelection(Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", new String[]{contactId, mimeType})
            .build();
    }

    // Rows go to the raw contact at batch index backReference, or to rawContactId when that is -1
    private static void addRows(List<ContentProviderOperation> ops, Contact contact, boolean name, boolean phones,
            int backReference, long rawContactId, StringMapper mapper) {
        if (name && contact.displayName != null) {
            ops.add(row(backReference, rawContactId, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, text(contact.displayName, mapper)).build());
        }
        for (PhoneEntry phone : phones ? contact.phones : new ArrayList<PhoneEntry>()) {
            // type() gives the label's Phone.TYPE index, for example 2 for "mobile", and
            // TYPE_CUSTOM for any other label.
            ops.add(row(backReference, rawContactId, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, text(phone.number, mapper))
                .withValue(Phone.TYPE, phone.label.type())
                .withValue(Phone.LABEL, phone.label.label).build());
        }
    }

    private static ContentProviderOperation.Builder row(int backReference, long rawContactId, String mimeType) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
            .withValue(Data.MIMETYPE, mimeType);
        // The back reference takes RAW_CONTACT_ID from the result of the op at that index when the
        // batch is applied.
        return backReference >= 0 ? builder.withValueBackReference(Data.RAW_CONTACT_ID, backReference)
            : builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
    }

    private static String text(String value, StringMapper mapper) {
        // A StringMapper of kind 1, 6 or 7 writes "?" for each value; a null value or a null
        // mapper leaves the text unchanged.
        return mapper != null && value != null ? mapper.invoke(value).toString() : value;
    }
}
