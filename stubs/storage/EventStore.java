// Stand-in for datatransport's SQLite event store, on the schema that SchemaManager creates.
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.MultiHolder;

import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;

import functions.IndexedFunction;

import javax.inject.Provider;

import transport.GuardedWork;
import transport.TransportEvent;
import transport.TransportTarget;

public final class EventStore implements Store {
    public final Clock clock;
    private final SchemaManager helper;

    public EventStore(Provider<Context> contextProvider, Clock clock) {
        this.clock = clock;
        this.helper = (SchemaManager) new MultiHolder(contextProvider, 11).get();
    }

    public SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs the work in one transaction. */
    @Override
    public Object runGuarded(GuardedWork work) {
        SQLiteDatabase database = openDatabase();
        // This never retries on a locked database, where datatransport retries until its lock
        // timeout, then throws.
        database.beginTransaction();
        try {
            Object result = work.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void persist(TransportTarget target, TransportEvent event) {
        // Only the backend name and payload are written, where datatransport also stores the
        // event's context, priority and timing.
        ContentValues values = new ContentValues();
        values.put("backend_name", target.backendName);
        values.put("payload", event.payload);
        openDatabase().insert("events", null, values);
    }

    public Object query(IndexedFunction function) {
        return runGuarded(() -> function.apply(openDatabase()));
    }

    public interface Clock {
        long now();
    }
}
