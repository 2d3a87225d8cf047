// Stand-in for Android's contacts provider (content://com.android.contacts), which Robolectric lacks.
package sysproviders;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

public class ContactsStandInProvider extends SqlStandInProvider {

    private static final String PHOTO = "vnd.android.cursor.item/photo";

    // Set through ContactsContract.Settings.setDefaultAccount
    private Account defaultAccount;

    // Each raw contact gets its own contact (its aggregate); contacts/data are views that read through it
    public ContactsStandInProvider() {
        // display_name is simply the first name row's data1, with no display-name-source ranking;
        // deletes are hard, where Android only marks a deleted contact's raw contacts as deleted
        // unless a sync adapter asks.
        super("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, starred INTEGER DEFAULT 0, is_user_profile INTEGER)",
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT, account_name TEXT,"
                + " deleted INTEGER DEFAULT 0)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1, data2, data3, data4,"
                + " data15, photo_file TEXT)",
            "CREATE TABLE grp (_id INTEGER PRIMARY KEY, title TEXT, account_type TEXT, account_name TEXT,"
                + " group_visible INTEGER DEFAULT 0, auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
            "CREATE VIEW v_data AS SELECT d.*, r.contact_id, r.account_type, r.account_name"
                + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id",
            "CREATE VIEW v_contacts AS SELECT c.*, '0r' || c._id AS lookup, (SELECT data1 FROM v_data WHERE contact_id = c._id"
                + " AND mimetype = 'vnd.android.cursor.item/name' ORDER BY _id LIMIT 1) AS display_name,"
                + " (SELECT 'content://com.android.contacts/contacts/' || c._id || '/photo' FROM v_data"
                + " WHERE contact_id = c._id AND mimetype = '" + PHOTO + "') AS photo_thumb_uri FROM contacts c",
            // Deleting a contact deletes its raw contacts, which take their data and their emptied contact along
            "CREATE TRIGGER contact_deleted AFTER DELETE ON contacts BEGIN"
                + " DELETE FROM raw_contacts WHERE contact_id = OLD._id; END",
            "CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id;"
                + " DELETE FROM contacts WHERE _id = OLD.contact_id"
                + " AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id = OLD.contact_id); END");
    }

    // The table written: profile/raw_contacts is raw_contacts, groups is grp
    @Override
    String writeTable(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.get(0).equals("profile") && path.size() > 1 ? path.get(1) : path.get(0);
        return first.equals("groups") ? "grp" : first;
    }

    // contacts and data are read through their views
    @Override
    String table(Uri uri) {
        String table = writeTable(uri);
        return table.equals("contacts") || table.equals("data") ? "v_" + table : table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        syncPhotos();
        if (uri.getPath().equals("/profile")) {
            return db.query("v_contacts", projection, "is_user_profile = 1", null, null, null, null);
        }
        return super.query(uri, projection, selection, args, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (writeTable(uri).equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put("is_user_profile", uri.getPath().startsWith("/profile") ? 1 : 0);
            values = new ContentValues(values);
            // Profile rows share these tables and one id sequence, where Android keeps them in a
            // separate database with ids from ContactsContract.Profile.MIN_ID up.
            values.put("contact_id", db.insert("contacts", null, contact));
        }
        return super.insert(uri, values);
    }

    // Photos written to a file become data15 of the raw contact's Photo row on the next read
    private void syncPhotos() {
        try (Cursor cursor = db.query("data", new String[]{"_id", "photo_file"}, "photo_file IS NOT NULL", null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // The file's bytes go into data15 unscaled, where Android stores a shrunken
                // thumbnail there.
                values.put("data15", Files.readAllBytes(new File(cursor.getString(1)).toPath()));
                values.putNull("photo_file");
                db.update("data", values, "_id = ?", new String[]{cursor.getString(0)});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // raw_contacts/<id>/display_photo opens for writing; contacts/<id>/photo and /display_photo read the contact's photo
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        String id = path.get(1);
        File file = new File(getContext().getCacheDir(), "photo-" + path.get(0) + "-" + id);
        file.delete();
        if (path.get(0).equals("raw_contacts")) {
            db.delete("data", "raw_contact_id = ? AND mimetype = ?", new String[]{id, PHOTO});
            db.execSQL("INSERT INTO data (raw_contact_id, mimetype, photo_file) VALUES (?, ?, ?)", new Object[]{id, PHOTO, file.getPath()});
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        }
        syncPhotos();
        try (Cursor cursor = db.query("v_data", new String[]{"data15"}, "contact_id = ? AND mimetype = ?",
                new String[]{id, PHOTO}, null, null, null);
             FileOutputStream out = new FileOutputStream(file)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No photo for contact " + id);
            }
            // contacts/<id>/photo and display_photo give the same bytes here, where Android serves
            // a thumbnail for the first and the full photo for the second.
            out.write(cursor.getBlob(0));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // ContactsContract.Settings' default account calls
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method.equals("setDefaultAccount")) {
            String name = extras.getString("account_name");
            defaultAccount = name != null ? new Account(name, extras.getString("account_type")) : null;
        }
        Bundle result = new Bundle();
        result.putParcelable("key_default_account", defaultAccount);
        return result;
    }
}
