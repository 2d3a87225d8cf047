// Stand-in base for the Android system ContentProviders Robolectric lacks: each keeps its rows in an in-memory SQLite database.
package sysproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

abstract class SqlStandInProvider extends ContentProvider {

    SQLiteDatabase db;
    private final String[] schema;

    SqlStandInProvider(String... schema) {
        this.schema = schema;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String statement : schema) {
            db.execSQL(statement);
        }
        return true;
    }

    // The table or view a URI reads
    abstract String table(Uri uri);

    // The table a URI writes
    String writeTable(Uri uri) {
        return table(uri);
    }

    // A URI ending in a number names one row
    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? last : null;
    }

    private static String where(String id, String selection) {
        return id == null ? selection : TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] with(String id, String[] args) {
        if (id == null) {
            return args;
        }
        String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        all[all.length - 1] = id;
        return all;
    }

    // Rows to change are picked through the table read, so a selection may name a view's columns
    private String picked(Uri uri, String selection) {
        return "_id IN (SELECT _id FROM " + table(uri) + (TextUtils.isEmpty(selection) ? ")" : " WHERE " + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String id = rowId(uri);
        return db.query(table(uri), projection, where(id, selection), with(id, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(writeTable(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String id = rowId(uri);
        return db.update(writeTable(uri), values, picked(uri, where(id, selection)), with(id, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String id = rowId(uri);
        return db.delete(writeTable(uri), picked(uri, where(id, selection)), with(id, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
