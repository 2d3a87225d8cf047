/*
 * Looks up raw contacts in the contacts provider: the default account, a contact's non-deleted raw
 * IDs, and a raw contact to write into. getOrInsertRawContact expects a raw ID list such as the
 * one findRawContactIds returns, and it creates a raw contact only when that list is empty.
 */
package rawcontact;

import account.AccountKey;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import callback.AccountSupplier;

import core.CursorReader;

import java.util.ArrayList;
import java.util.List;

import model.Contact;

public final class RawContactQueries {
    /** The default account for new contacts (API 33+), else null. */
    public static AccountKey defaultAccount(ContentResolver resolver) {
        // getDefaultAccount exists only from API 33 (TIRAMISU) on, so older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        Account account = ContactsContract.Settings.getDefaultAccount(resolver);
        return account != null ? new AccountKey(account.type, account.name) : null;
    }

    /**
     * Same as findRawContactIds with no account filter.
     */
    public static List<Long> queryRawContactInfo(ContentResolver resolver, String contactId) {
        return findRawContactIds(resolver, contactId, null);
    }

    /** Raw contact IDs of a contact that are not deleted, only those in the account when one is given. */
    public static List<Long> findRawContactIds(ContentResolver resolver, String contactId, AccountKey account) {
        String selection = RawContacts.CONTACT_ID + " = ? AND " + RawContacts.DELETED + " = 0";
        String[] args = {contactId};
        // The argument array is replaced together with the extra clause, so its three values match
        // the three placeholders.
        if (account != null) {
            selection += " AND " + RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.ACCOUNT_NAME + " = ?";
            args = new String[]{contactId, account.type, account.name};
        }
        List<Long> ids = new ArrayList<>();
        // Sorting by _ID makes the returned list ascending.
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, selection, args,
                RawContacts._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(CursorReader.getLong(cursor, RawContacts._ID));
            }
        }
        return ids;
    }

    /** The contact's first raw contact; with none, a new raw contact in the supplied account. */
    public static long getOrInsertRawContact(ContentResolver resolver, Contact existing, String contactId,
            List<Long> rawContactIds, AccountSupplier accounts) {
        if (!rawContactIds.isEmpty()) {
            // With a list from findRawContactIds, this is the lowest raw ID.
            return rawContactIds.get(0);
        }
        // The account supplier is asked only when a new raw contact is needed.
        AccountKey account = accounts.get();
        ContentValues values = new ContentValues();
        // Without an account, the raw contact is inserted with no account values set.
        if (account != null) {
            values.put(RawContacts.ACCOUNT_TYPE, account.type);
            values.put(RawContacts.ACCOUNT_NAME, account.name);
        }
        // The new raw contact's ID is parsed from the URI that the insert returns.
        return ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
    }
}
