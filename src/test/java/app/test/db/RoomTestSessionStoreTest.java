/*
 * Tests RoomTestSessionStore on a fresh in-memory TestSessionDatabase for each test, with a
 * coordinator that records "id:state" for every session it receives. Covers queueing of COMPLETE
 * sessions, newest-first listing with joined rows, reading back and unknown ids, existence checks,
 * trace events with generated keys, and PreferencesProvider sharing the default shared
 * preferences.
 */
package app.test.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.room.Room;

import app.Sessions;
import app.pipeline.session.JobState;
import app.pipeline.session.TestSession;
import app.pipeline.session.TestSessionTraceEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomTestSessionStoreTest {
    /**
     * Entries are "id:state", so a test sees both which sessions reached the coordinator and the
     * state they had on arrival.
     */
    private final List<String> queued = new ArrayList<>();
    private TestSessionDatabase database;
    private RoomTestSessionStore store;

    @Before
    public void openDatabase() {
        // @Before builds a new in-memory database for each test, so no rows carry over, and @After
        // closes it.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TestSessionDatabase.class)
                .allowMainThreadQueries().build();
        store = new RoomTestSessionStore(database.testSessionDao(),
                (session, flag) -> queued.add(session.sessionId + ":" + session.state));
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    @Test
    public void completeSessionIsQueuedAndStoredQueued() {
        store.saveTestSession(Sessions.sample("done", JobState.COMPLETE, 1_000, true));
        store.saveTestSession(Sessions.sample("running", JobState.RUNNING, 2_000, false));

        // Only the COMPLETE session reaches the coordinator, and it arrives as QUEUED; the stored
        // row holds QUEUED too, while the RUNNING one stays as saved.
        assertEquals(List.of("done:QUEUED"), queued);
        assertEquals(JobState.QUEUED, store.getTestSession("done").state);
        assertEquals(JobState.RUNNING, store.getTestSession("running").state);
        assertEquals(2, store.getAllTestSessions().size());
    }

    @Test
    public void listsNewestFirstWithRowsJoined() {
        TestSession older = Sessions.sample("older", JobState.RUNNING, 1_000, true);
        // newer has the later start time (5000 against 1000) and is saved second; it is expected
        // first in the list.
        TestSession newer = Sessions.sample("newer", JobState.BUILDING, 5_000, false);
        store.saveTestSession(older);
        store.saveTestSession(newer);

        List<TestSession> sessions = store.getAllTestSessions();

        assertEquals(List.of(newer, older), sessions);
        // newer was built without a result, so its joined result is null.
        assertNull(sessions.get(0).result);
    }

    @Test
    public void readsBackTheSavedSessionAndNamesAnUnknownId() {
        TestSession saved = Sessions.sample("s-1", JobState.RUNNING, 1_000, true);
        store.saveTestSession(saved);

        assertEquals(saved, store.getTestSession("s-1"));
        Exception unknown = assertThrows(Exception.class, () -> store.getTestSession("missing-7"));
        // The exception message names the unknown id.
        assertTrue(unknown.getMessage().contains("missing-7"));

        // A session with null resolve time, expiry and result must read back equal.
        TestSession unresolved = new TestSession("s-2", JobState.RUNNING, saved.testProfileId, saved.configuration,
                saved.timeStarted, null, null, null, saved.metrics);
        store.saveTestSession(unresolved);
        assertEquals(unresolved, store.getTestSession("s-2"));
    }

    @Test
    public void hasTestSessionOnlyForSavedIds() {
        store.saveTestSession(Sessions.sample("s-1", JobState.RUNNING, 1_000, false));

        assertTrue(store.hasTestSession("s-1"));
        assertFalse(store.hasTestSession("s-2"));
    }

    @Test
    public void addEventWritesOneRowPerCallWithGeneratedTraceIds() {
        TestSessionTraceEvent event = new TestSessionTraceEvent("s-1", "2026-01-01T00:00:00Z", "tag",
                "message", "{}", "sandbox");
        store.addEvent(event);
        // The same event added twice gives two rows with keys 1 and 2, so each call inserts a row
        // with a newly generated traceId instead of replacing the earlier one.
        store.addEvent(event);

        try (Cursor cursor = database.query("SELECT traceId, eventTag FROM DbTestSessionTraceEvent"
                + " ORDER BY traceId", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
            assertEquals("tag", cursor.getString(1));
            cursor.moveToNext();
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test
    public void preferencesAreTheDefaultOnesAndKeepWrittenValues() {
        // commit writes synchronously, so the value is visible right away to a second provider and
        // to the default shared preferences, which shows the provider uses those.
        new PreferencesProvider(RuntimeEnvironment.getApplication()).getPreferences().edit()
                .putString("reader", "ana").commit();

        assertEquals("ana", new PreferencesProvider(RuntimeEnvironment.getApplication()).getPreferences()
                .getString("reader", null));
        assertEquals("ana", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("reader", null));
    }
}
