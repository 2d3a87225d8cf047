/*
 * Reads contacts from the Android contacts provider into builders and finished Contact objects.
 * queryContact and queryContacts first fetch contact rows with queryContactRows. They then add
 * phone and photo data with queryData, lookup keys with queryIdentifiers and raw contact IDs, and
 * finally build each contact. Every step reads and changes the same builder map. Values reach each
 * query as selection arguments, added in the same order as their clauses appear in the selection.
 */
package query;

import account.AccountKey;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import builder.ContactBuilder;

import core.CursorReader;

import fields.PhoneEntry;
import fields.PhotoData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import labels.PhoneType;

import mapping.ContactCursorMapper;

import mappers.StringMapper;

import model.Contact;

import rawcontact.RawContactQueries;

public final class ContactQueries {
    /**
     * True only when exactly one mime type is wanted and it is the photo type. Properties
     * {photoThumbnail} give true, while {phone, photoThumbnail} give false.
     */
    public static boolean isPhotoOnly(Set<String> mimeTypes) {
        return mimeTypes.size() == 1 && mimeTypes.contains(Photo.CONTENT_ITEM_TYPE);
    }

    /**
     * A null URI leaves the builder untouched. Otherwise the whole stream becomes the small photo,
     * with no large photo, and an IOException keeps whatever photo the builder had before.
     */
    public static void loadThumbnail(ContactBuilder builder, ContentResolver resolver, String thumbnailUri) {
        if (thumbnailUri != null) {
            try (InputStream in = resolver.openInputStream(Uri.parse(thumbnailUri))) {
                builder.photo = new PhotoData(in.readAllBytes(), null);
            } catch (IOException unreadable) {
                // A thumbnail that can't be read is left out
            }
        }
    }

    /**
     * Joins the values with commas inside the IN list. The caller must add the same values to the
     * arguments, in the same order.
     */
    private static String in(String column, List<?> values) {
        return column + " IN (" + CollectionsKt.joinToString(values, ",", "", "", -1, "...", new StringMapper(1)) + ")";
    }

    /**
     * Reads the data rows of the wanted mime types into the builders, for one contact or a list of
     * contacts, optionally only of the given raw contacts or account.
     */
    public static void queryData(ContentResolver resolver, String contactId, AccountKey account, List<Long> rawContactIds,
            List<String> contactIds, Set<String> properties, List<String> dataColumns, Set<String> mimeTypes,
            Map<String, ContactBuilder> builders) {
        // Clauses and arguments grow together, so each clause binds to the arguments added right
        // after it. The clauses are then joined with AND.
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (contactId != null) {
            where.add(Data.CONTACT_ID + " = ?");
            args.add(contactId);
        }
        if (contactIds != null) {
            where.add(in(Data.CONTACT_ID, contactIds));
            args.addAll(contactIds);
        }
        if (rawContactIds != null) {
            where.add(in(Data.RAW_CONTACT_ID, rawContactIds));
            for (Long rawId : rawContactIds) {
                args.add(String.valueOf(rawId));
            }
        }
        if (account != null) {
            where.add(RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.ACCOUNT_NAME + " = ?");
            args.add(account.type);
            args.add(account.name);
        }
        // The mime set is copied to a list once, so the IN list and its arguments share one
        // iteration order.
        List<String> mimes = new ArrayList<>(mimeTypes);
        where.add(in(Data.MIMETYPE, mimes));
        args.addAll(mimes);
        // Rows come sorted by data _ID, so phones are added to each builder in row-ID order.
        try (Cursor cursor = resolver.query(Data.CONTENT_URI, dataColumns.toArray(new String[0]),
                String.join(" AND ", where), args.toArray(new String[0]), Data._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactBuilder builder = builders.get(CursorReader.getString(cursor, Data.CONTACT_ID));
                // Rows of contacts that have no builder are skipped, which keeps data for IDs that
                // were not asked for out of the result.
                if (builder == null) {
                    continue;
                }
                if (Phone.CONTENT_ITEM_TYPE.equals(CursorReader.getString(cursor, Data.MIMETYPE))) {
                    // A missing phone type is passed to PhoneType.of as 0.
                    Long type = CursorReader.getLong(cursor, Phone.TYPE);
                    builder.phones.add(new PhoneEntry(CursorReader.getString(cursor, Phone.NUMBER),
                        CursorReader.getString(cursor, Phone.NORMALIZED_NUMBER),
                        PhoneType.of(type != null ? type.intValue() : 0, CursorReader.getString(cursor, Phone.LABEL)), 0));
                } else {
                    // Any non-phone row is read as a photo blob. The shown callers pass only mime
                    // types from ProjectionBuilder.mimeTypes, which yields just the phone and
                    // photo types.
                    builder.photo = new PhotoData(cursor.getBlob(cursor.getColumnIndexOrThrow(Photo.PHOTO)), null);
                }
            }
        }
    }

    /** Sets each builder's lookup key. */
    public static void queryIdentifiers(ContentResolver resolver, List<String> contactIds,
            Map<String, ContactBuilder> builders) {
        // Queries all the given IDs at once. The shown callers pass either one ID or a chunk of at
        // most 900.
        try (Cursor cursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID, Contacts.LOOKUP_KEY},
                in(Contacts._ID, contactIds), contactIds.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactBuilder builder = builders.get(CursorReader.getString(cursor, Contacts._ID));
                if (builder != null) {
                    builder.lookupKey = CursorReader.getString(cursor, Contacts.LOOKUP_KEY);
                }
            }
        }
    }

    /** Contact rows of the IDs, by ID, read into builders. */
    public static LinkedHashMap<String, ContactBuilder> queryContactRows(ContentResolver resolver, List<String> contactIds,
            Set<String> properties, boolean photoOnly) {
        // Insertion order keeps the cursor order within each chunk, chunk after chunk.
        LinkedHashMap<String, ContactBuilder> rows = new LinkedHashMap<>();
        // IDs are split into chunks of 900 to bound the arguments per query. For example, 2000 IDs
        // run as queries of 900, 900 and 200, all adding to one map.
        for (List<String> chunk : CollectionsKt.chunked(contactIds, 900)) {
            try (Cursor cursor = resolver.query(Contacts.CONTENT_URI, ProjectionBuilder.contactProjection(properties, photoOnly),
                    in(Contacts._ID, chunk), chunk.toArray(new String[0]), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    ContactBuilder builder = new ContactBuilder(CursorReader.getString(cursor, Contacts._ID));
                    ContactCursorMapper.readRow(cursor, properties, builder);
                    // Only in the photo-only case is the thumbnail read through the row's
                    // thumbnail URI, because no data query will run then.
                    if (photoOnly) {
                        loadThumbnail(builder, resolver, CursorReader.getString(cursor, Contacts.PHOTO_THUMBNAIL_URI));
                    }
                    rows.put(builder.id, builder);
                }
            }
        }
        return rows;
    }

    /**
     * Contacts by display name, optionally only those whose name contains filter "name" or that have
     * a raw contact in the account, at most limit of them.
     */
    public static Iterable<Contact> queryContacts(ContentResolver resolver, Set<String> properties, Map<?, ?> filter,
            AccountKey account, Integer limit) {
        Set<String> inAccount = null;
        if (account != null) {
            // Collects the IDs of contacts that have a non-deleted raw contact in the account.
            // Contacts are later kept only if they are listed here.
            inAccount = new HashSet<>();
            try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID},
                    RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.DELETED + " = 0",
                    new String[]{account.type, account.name}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    inAccount.add(CursorReader.getString(cursor, RawContacts.CONTACT_ID));
                }
            }
        }
        // A name filter is used only when it is a String, and it matches anywhere in the display
        // name through LIKE %name%.
        Object name = filter != null ? filter.get("name") : null;
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID},
                name instanceof String ? Contacts.DISPLAY_NAME + " LIKE ?" : null,
                name instanceof String ? new String[]{"%" + name + "%"} : null, Contacts.DISPLAY_NAME)) {
            // The limit counts accepted IDs, not cursor rows, because the account check comes
            // after it. A limit of 0 yields no contacts, and null means no limit.
            while (cursor != null && cursor.moveToNext() && (limit == null || ids.size() < limit)) {
                String id = CursorReader.getString(cursor, Contacts._ID);
                if (inAccount == null || inAccount.contains(id)) {
                    ids.add(id);
                }
            }
        }
        // out is filled in the order of ids, so the returned values follow display-name order.
        LinkedHashMap<String, Contact> out = new LinkedHashMap<>();
        Set<String> mimeTypes = ProjectionBuilder.mimeTypes(properties);
        boolean photoOnly = isPhotoOnly(mimeTypes);
        // Passing null raw IDs makes the loader read raw contact IDs separately for each contact.
        ContactLoader loader = new ContactLoader(mimeTypes, photoOnly, resolver, properties,
            ProjectionBuilder.dataColumns(properties), queryContactRows(resolver, ids, properties, photoOnly), null, out);
        for (List<String> chunk : CollectionsKt.chunked(ids, 900)) {
            loader.load(chunk);
        }
        return out.values();
    }

    /** One contact by ID (or by lookup key), or null; its data only of the given raw contacts or account. */
    public static Contact queryContact(ContentResolver resolver, String contactId, Set<String> properties, AccountKey account,
            List<Long> rawContactIds, boolean lookup) {
        // A lookup key is first turned into the contact ID, and no match returns null.
        if (lookup) {
            try (Cursor cursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID},
                    Contacts.LOOKUP_KEY + " = ?", new String[]{contactId}, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                contactId = CursorReader.getString(cursor, Contacts._ID);
            }
        }
        Set<String> mimeTypes = ProjectionBuilder.mimeTypes(properties);
        boolean photoOnly = isPhotoOnly(mimeTypes);
        List<String> ids = Collections.singletonList(contactId);
        LinkedHashMap<String, ContactBuilder> rows = queryContactRows(resolver, ids, properties, photoOnly);
        ContactBuilder builder = rows.get(contactId);
        // No contact row for the ID means there is no contact, so the result is null.
        if (builder == null) {
            return null;
        }
        // Unlike in queryContacts, the data query here covers one contact and can be limited to
        // given raw contacts or an account.
        if (!mimeTypes.isEmpty() && !photoOnly) {
            queryData(resolver, contactId, account, rawContactIds, null, properties, ProjectionBuilder.dataColumns(properties),
                mimeTypes, rows);
        }
        if (properties.contains("identifiers")) {
            queryIdentifiers(resolver, ids, rows);
        }
        // Given raw contact IDs are used as they are. Only when they are null are they read from
        // the provider.
        builder.rawContactInfo = rawContactIds != null ? rawContactIds
            : RawContactQueries.queryRawContactInfo(resolver, contactId);
        return builder.build(properties, resolver);
    }
}
