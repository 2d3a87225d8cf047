// Stand-in for datatransport's numbered store queries; kind 10 lists the contexts that have stored events.
package functions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import transport.TransportTarget;

public final class IndexedFunction {
    public IndexedFunction(int kind) {
    }

    public Object apply(SQLiteDatabase database) {
        List<TransportTarget> targets = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT DISTINCT backend_name FROM events", null)) {
            while (cursor.moveToNext()) {
                targets.add(new TransportTarget(cursor.getString(0)));
            }
        }
        return targets;
    }
}
