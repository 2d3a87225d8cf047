/*
 * Reads contact groups and their members through the ContentResolver. findGroup looks up a group
 * by ID and, when asked, calls countContacts for its size.
 */
package common;

import account.AccountKey;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import core.CursorReader;

import group.GroupInfo;

import java.util.HashSet;
import java.util.Set;

public final class GroupQueries {
    /** The group with that ID, or null; its contact count only when asked. */
    public static GroupInfo findGroup(ContentResolver resolver, String groupId, boolean withContactCount) {
        try (Cursor cursor = resolver.query(Groups.CONTENT_URI,
                new String[]{Groups._ID, Groups.TITLE, Groups.ACCOUNT_TYPE, Groups.ACCOUNT_NAME},
                Groups._ID + " = ?", new String[]{groupId}, null)) {
            // A null cursor or no matching row gives null; try-with-resources skips close for a
            // null cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String type = CursorReader.getString(cursor, Groups.ACCOUNT_TYPE);
            String name = CursorReader.getString(cursor, Groups.ACCOUNT_NAME);
            String title = CursorReader.getString(cursor, Groups.TITLE);
            // An account is built only when both columns are set, and a missing title becomes the
            // empty string.
            AccountKey account = type != null && name != null ? new AccountKey(type, name) : null;
            return new GroupInfo(groupId, title != null ? title : "", account,
                withContactCount ? Integer.valueOf(countContacts(resolver, groupId)) : null);
        }
    }

    /** Number of distinct contacts with a membership row in the group. */
    public static int countContacts(ContentResolver resolver, String groupId) {
        // A set is used because a contact with two raw contacts in the group has two membership
        // rows; two rows for contact 7 count as 1.
        Set<String> contacts = new HashSet<>();
        try (Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.CONTACT_ID},
                Data.MIMETYPE + " = ? AND " + GroupMembership.GROUP_ROW_ID + " = ?",
                new String[]{GroupMembership.CONTENT_ITEM_TYPE, groupId}, null)) {
            // A null cursor leaves the set empty, so the count is 0.
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(CursorReader.getString(cursor, Data.CONTACT_ID));
            }
        }
        return contacts.size();
    }
}
