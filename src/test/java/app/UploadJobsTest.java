/*
 * Robolectric tests of the upload path: a dispatcher looks up a transport backend by name, lets it
 * rewrite the event, stores the event and asks a scheduler for an upload. The tests also cover the
 * metrics reset, a startup pass that schedules each stored context, and how the event database is
 * laid out. All tests share one EventStore whose clock always reads 1234 and a fake scheduler that
 * records each request as a string. Dispatch callbacks add their exception, or null on success, to
 * outcomes.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.DatabaseUtils;

import backends.BackendLookup;
import firebase.messaging.TransportDispatcher;
import scheduling.*;
import services.StartupWork;
import storage.EventStore;
import transport.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The second supplier is the store's clock; U3 expects its 1234 in last_metrics_upload_ms.
     */
    final EventStore store = new EventStore(() -> app, () -> 1234L);
    final List<String> scheduled = new ArrayList<>();
    final List<Exception> outcomes = new ArrayList<>();
    /**
     * String concatenation turns backend cct, attempt 1 and force false into "cct1false".
     */
    final TaskScheduler scheduler = (context, attempt, force) -> scheduled.add(((TransportTarget) context).backendName + attempt + force);
    /**
     * Runnable::run runs the dispatcher's work on the calling thread, so results are there when
     * schedule returns. The only backend, cct, appends "+" to the payload, and the same store
     * fills both store parameters.
     */
    final TransportDispatcher dispatcher = new TransportDispatcher(Runnable::run,
            new BackendLookup(Collections.singletonMap("cct", e -> new TransportEvent(e.payload + "+"))), scheduler, store, store);

    /**
     * Reads the single numeric result of a query, such as a COUNT(*), from the store's database.
     */
    long count(String sql) {
        return DatabaseUtils.longForQuery(store.openDatabase(), sql, null);
    }

    @Test // U1
    public void unknownBackendWarnsAndStoresNothing() {
        List<String> warnings = new ArrayList<>();
        // warnings.add returns true, so the filter keeps each record logged while it collects the
        // message.
        TransportDispatcher.logger.setFilter(r -> warnings.add(r.getMessage()));
        dispatcher.schedule(new TransportTarget("x"), new TransportEvent("e"), outcomes::add);
        assertEquals(Arrays.asList("Transport backend 'x' is not registered"), warnings);
        // The callback gets an IllegalArgumentException carrying the same text as the warning.
        assertEquals(warnings.get(0), ((IllegalArgumentException) outcomes.get(0)).getMessage());
        assertEquals(0, count("SELECT COUNT(*) FROM events"));
    }

    @Test // U2
    public void registeredBackendPersistsDecoratedAndSchedules() {
        dispatcher.schedule(new TransportTarget("cct"), new TransportEvent("e"), outcomes::add);
        // One null entry means the callback ran once, with no error.
        assertEquals(Arrays.asList((Exception) null), outcomes);
        assertEquals("e+", DatabaseUtils.stringForQuery(store.openDatabase(), "SELECT payload FROM events", null));
        assertEquals(Arrays.asList("cct1false"), scheduled);
    }

    @Test // U3
    public void resetClearsDroppedAndStampsClock() {
        // Seeds one dropped-event row so the reset has something to clear.
        store.openDatabase().execSQL("INSERT INTO log_event_dropped VALUES (?, ?)", new Object[] {"s", 3});
        new UploadTask(store).resetClientMetrics();
        assertEquals(0, count("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(1234, count("SELECT last_metrics_upload_ms FROM global_log_event_state"));
    }

    @Test // U4
    public void startupSchedulesEachStoredContext() {
        StartupWork work = new StartupWork(store, scheduler);
        work.ensureScheduled();
        assertTrue(scheduled.isEmpty());
        store.persist(new TransportTarget("A"), new TransportEvent("1"));
        store.persist(new TransportTarget("B"), new TransportEvent("2"));
        work.ensureScheduled();
        // Compared as sets because the test does not fix the order in which stored contexts are
        // scheduled.
        assertEquals(new HashSet<>(Arrays.asList("A1false", "B1false")), new HashSet<>(scheduled));
    }

    @Test // U5
    public void opensEventsDatabaseWithTables() {
        assertTrue(store.openDatabase().getPath().endsWith("com.google.android.datatransport.events"));
        assertEquals(3, count("SELECT COUNT(*) FROM sqlite_master WHERE name IN ('events', 'log_event_dropped', 'global_log_event_state')"));
    }
}
