/*
 * Reads and writes test sessions through a Room database. Each session is split into four row
 * types (session, configuration, result, metrics) by TestSessionToDbMapper and rebuilt by
 * DataTestSessionMapper. Every method reaches the database by casting the dao field to
 * TestSessionDao_Impl and using its database, converters and helper methods. Reads fill
 * DataTestSession holders from cursors and map them to TestSession only after the cursors are
 * closed. Saving a completed session also requeues it through the WorkCoordinator, and each trace
 * event is inserted in its own transaction.
 */
package app.test.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.pipeline.session.JobState;
import app.pipeline.session.ProvisionMode;
import app.pipeline.session.SessionType;
import app.pipeline.session.TestSession;
import app.pipeline.session.TestSessionTraceEvent;
import app.pipeline.session.VerificationMode;
import app.work.WorkCoordinator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RoomTestSessionStore implements TestSessionStore {

    /**
     * Loads every session, newest first, in two passes over one cursor. The first pass gathers
     * session ids, the dao fetches the related rows for those ids in bulk, and the second pass
     * builds one DataTestSession per row. An empty table yields an empty list.
     */
    @Override
    public List<TestSession> getAllTestSessions() {
        final var mapper = new DataTestSessionMapper();
        final var dao = (TestSessionDao_Impl) testSessionDao;
        // The query has no placeholders, so it is acquired with zero bind arguments.
        final var query = RoomSQLiteQuery.acquire(
                "SELECT * FROM DbTestSession ORDER BY timeStarted DESC", 0);
        // This is Room's guard against running this blocking read while a suspending transaction
        // is open.
        dao.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.database, query, true, null);
        ArrayList<DataTestSession> datums;
        try {
            // Column indexes are resolved by name once, and a missing column throws before any row
            // is read.
            final int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int testProfileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "testProfileId");
            final int timeStartedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStarted");
            final int timeResolvedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeResolved");
            final int timeExpiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeExpired");
            // Keys are session ids with null placeholders. Because these are maps, a repeated id
            // is stored and fetched only once.
            final ArrayMap<String, DbTestSessionConfiguration> configurations = new ArrayMap<>();
            final ArrayMap<String, DbTestSessionResult> results = new ArrayMap<>();
            final ArrayMap<String, DbTestSessionMetrics> metrics = new ArrayMap<>();
            // Collect the session ids so the related rows can be fetched in bulk
            while (cursor.moveToNext()) {
                configurations.put(cursor.getString(sessionIdIndex), null);
                results.put(cursor.getString(sessionIdIndex), null);
                metrics.put(cursor.getString(sessionIdIndex), null);
            }
            // Rewinds to before the first row. Without this, the second loop would start past the
            // end and return no sessions.
            cursor.moveToPosition(-1);
            // The second pass reads each row's related parts back out of these maps, so any id
            // still mapped to null gives a null part.
            dao.fetchConfigurations(configurations);
            dao.fetchResults(results);
            dao.fetchMetrics(metrics);
            // Sized to the row count, since each row adds exactly one entry.
            datums = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbTestSession session;
                // A row becomes a null session only when all six columns are null. A row with just
                // a sessionId still produces a DbTestSession whose other fields are null.
                if (cursor.isNull(sessionIdIndex) && cursor.isNull(stateIndex)
                        && cursor.isNull(testProfileIdIndex) && cursor.isNull(timeStartedIndex)
                        && cursor.isNull(timeResolvedIndex) && cursor.isNull(timeExpiredIndex)) {
                    session = null;
                } else {
                    final String sessionId = cursor.getString(sessionIdIndex);
                    final String stateValue = cursor.getString(stateIndex);
                    // State is stored as the enum constant's name. A null stays null, but a name
                    // matching no JobState constant makes valueOf throw.
                    final JobState state = stateValue != null ? JobState.valueOf(stateValue) : null;
                    final String testProfileId = cursor.getString(testProfileIdIndex);
                    // A SQL NULL is kept as a null Long and passed to the converter, rather than
                    // being read by getLong as 0.
                    final Long timeStartedValue = cursor.isNull(timeStartedIndex)
                            ? null : Long.valueOf(cursor.getLong(timeStartedIndex));
                    final Date timeStarted = dao.converters.toDate(timeStartedValue);
                    final Long timeResolvedValue = cursor.isNull(timeResolvedIndex)
                            ? null : Long.valueOf(cursor.getLong(timeResolvedIndex));
                    final Date timeResolved = dao.converters.toDate(timeResolvedValue);
                    final Long timeExpiredValue = cursor.isNull(timeExpiredIndex)
                            ? null : Long.valueOf(cursor.getLong(timeExpiredIndex));
                    final Date timeExpired = dao.converters.toDate(timeExpiredValue);
                    session = new DbTestSession(sessionId, state, testProfileId,
                            timeStarted, timeResolved, timeExpired);
                }
                // Related parts are looked up by this row's session id in the maps filled above.
                final DbTestSessionConfiguration configuration =
                        configurations.get(cursor.getString(sessionIdIndex));
                final DbTestSessionResult result = results.get(cursor.getString(sessionIdIndex));
                final DbTestSessionMetrics sessionMetrics = metrics.get(cursor.getString(sessionIdIndex));
                datums.add(new DataTestSession(session, configuration, result, sessionMetrics));
            }
        } finally {
            // The cursor and the query are released even when reading throws, and in that case the
            // mapping below never runs.
            cursor.close();
            query.release();
        }
        // Mapping runs after the cursor is closed and produces one TestSession per holder, keeping
        // the newest-first order.
        final ArrayList<TestSession> sessions = new ArrayList<>(datums.size());
        for (DataTestSession datum : datums) {
            sessions.add(mapper.apply(datum));
        }
        return sessions;
    }

    /**
     * Writes the session's four rows. When the session is COMPLETE, it also switches the session
     * to QUEUED, hands it to the work coordinator and writes it again. In that case the caller's
     * TestSession object is changed.
     */
    @Override
    public void saveTestSession(final TestSession testSession) {
        final var mapper =
                new TestSessionToDbMapper();
        final var dataTestSession =
                mapper.apply(testSession);

        ((TestSessionDao_Impl) testSessionDao).saveSession(dataTestSession);
        
        // The first write stored COMPLETE. The state is set before queueing, so the coordinator
        // receives the session already marked QUEUED.
        if (testSession.state == JobState.COMPLETE) {
            testSession.state = JobState.QUEUED;
            workCoordinator
                    .queueTestSession(testSession, false);
            
            // A fresh mapping is needed because the earlier DataTestSession captured COMPLETE, so
            // only this second save carries QUEUED.
            final var dataSession = new TestSessionToDbMapper()
                    .apply(testSession);
            
            ((TestSessionDao_Impl) testSessionDao).saveSession(dataSession);
        }
    }

    /**
     * Loads one session by id with four single-row queries, one per table, and maps them back to a
     * TestSession. Only the first row of each query is read, and a table with no row for the id
     * hands a null part to the mapper.
     */
    @Override
    public TestSession getTestSession(final String sessionId) {
        try {
            // An unknown id throws a checked Exception here. The catch below rethrows it
            // unchanged, so callers get a plain Exception even though the method declares none.
            if (!((TestSessionDao_Impl) testSessionDao).hasTestSession(sessionId)) {
                throw new Exception("Requested unavailable test " + sessionId);
            }
            final var mapper = new DataTestSessionMapper();
            final var dao = (TestSessionDao_Impl) testSessionDao;

            final var sessionQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM DbTestSession WHERE sessionId = ?", 1);
            sessionQuery.bindString(1, sessionId);
            dao.database.assertNotSuspendingTransaction();
            final Cursor sessionCursor = DBUtil.query(dao.database, sessionQuery, false, null);
            DbTestSession session;
            try {
                final int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "sessionId");
                final int stateIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "state");
                final int testProfileIdIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "testProfileId");
                final int timeStartedIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "timeStarted");
                final int timeResolvedIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "timeResolved");
                final int timeExpiredIndex = CursorUtil.getColumnIndexOrThrow(sessionCursor, "timeExpired");
                // An empty cursor leaves session null instead of throwing.
                if (sessionCursor.moveToFirst()) {
                    final String rowSessionId = sessionCursor.getString(sessionIdIndex);
                    final String stateValue = sessionCursor.getString(stateIndex);
                    final JobState state = stateValue != null ? JobState.valueOf(stateValue) : null;
                    final String testProfileId = sessionCursor.getString(testProfileIdIndex);
                    final Long timeStartedValue = sessionCursor.isNull(timeStartedIndex)
                            ? null : Long.valueOf(sessionCursor.getLong(timeStartedIndex));
                    final Date timeStarted = dao.converters.toDate(timeStartedValue);
                    final Long timeResolvedValue = sessionCursor.isNull(timeResolvedIndex)
                            ? null : Long.valueOf(sessionCursor.getLong(timeResolvedIndex));
                    final Date timeResolved = dao.converters.toDate(timeResolvedValue);
                    final Long timeExpiredValue = sessionCursor.isNull(timeExpiredIndex)
                            ? null : Long.valueOf(sessionCursor.getLong(timeExpiredIndex));
                    final Date timeExpired = dao.converters.toDate(timeExpiredValue);
                    session = new DbTestSession(rowSessionId, state, testProfileId,
                            timeStarted, timeResolved, timeExpired);
                } else {
                    session = null;
                }
            } finally {
                sessionCursor.close();
                sessionQuery.release();
            }

            final var configurationQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM DbTestSessionConfiguration WHERE sessionId = ?", 1);
            configurationQuery.bindString(1, sessionId);
            dao.database.assertNotSuspendingTransaction();
            final Cursor configurationCursor = DBUtil.query(dao.database, configurationQuery, false, null);
            DbTestSessionConfiguration configuration;
            try {
                final int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "sessionId");
                final int sessionTypeIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "sessionType");
                final int provisionModeIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "provisionMode");
                final int classifierModeIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "classifierMode");
                final int provisionModeDataIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "provisionModeData");
                final int flavorTextIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "flavorText");
                final int flavorTextTwoIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "flavorTextTwo");
                final int outputSessionTranslatorIdIndex =
                        CursorUtil.getColumnIndexOrThrow(configurationCursor, "outputSessionTranslatorId");
                final int outputResultTranslatorIdIndex =
                        CursorUtil.getColumnIndexOrThrow(configurationCursor, "outputResultTranslatorId");
                final int cloudworksDnsIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "cloudworksDns");
                final int cloudworksContextIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "cloudworksContext");
                final int flagsIndex = CursorUtil.getColumnIndexOrThrow(configurationCursor, "flags");
                if (configurationCursor.moveToFirst()) {
                    final String rowSessionId = configurationCursor.getString(sessionIdIndex);
                    final String sessionTypeValue = configurationCursor.getString(sessionTypeIndex);
                    // Unlike state, these three enum columns are converted with no null check, so
                    // a null or unrecognised name throws out of the method through the catch.
                    final SessionType sessionType = SessionType.valueOf(sessionTypeValue);
                    final String provisionModeValue = configurationCursor.getString(provisionModeIndex);
                    final ProvisionMode provisionMode = ProvisionMode.valueOf(provisionModeValue);
                    final String classifierModeValue = configurationCursor.getString(classifierModeIndex);
                    final VerificationMode classifierMode = VerificationMode.valueOf(classifierModeValue);
                    final String provisionModeData = configurationCursor.getString(provisionModeDataIndex);
                    final String flavorText = configurationCursor.getString(flavorTextIndex);
                    final String flavorTextTwo = configurationCursor.getString(flavorTextTwoIndex);
                    final String outputSessionTranslatorId =
                            configurationCursor.getString(outputSessionTranslatorIdIndex);
                    final String outputResultTranslatorId =
                            configurationCursor.getString(outputResultTranslatorIdIndex);
                    final String cloudworksDns = configurationCursor.getString(cloudworksDnsIndex);
                    final String cloudworksContext = configurationCursor.getString(cloudworksContextIndex);
                    final String flagsValue = configurationCursor.getString(flagsIndex);
                    // Map-valued columns are stored as strings and turned into maps by the shared
                    // converters. The images, results and metrics data columns below are handled
                    // the same way.
                    final Map<String, String> flags = dao.converters.toMap(flagsValue);
                    configuration = new DbTestSessionConfiguration(rowSessionId, sessionType, provisionMode,
                            classifierMode, provisionModeData, flavorText, flavorTextTwo,
                            outputSessionTranslatorId, outputResultTranslatorId, cloudworksDns,
                            cloudworksContext, flags);
                } else {
                    configuration = null;
                }
            } finally {
                configurationCursor.close();
                configurationQuery.release();
            }

            final var resultQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM DbTestSessionResult WHERE sessionId = ?", 1);
            resultQuery.bindString(1, sessionId);
            dao.database.assertNotSuspendingTransaction();
            final Cursor resultCursor = DBUtil.query(dao.database, resultQuery, false, null);
            DbTestSessionResult result;
            try {
                final int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "sessionId");
                final int timeReadIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "timeRead");
                final int mainImageIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "mainImage");
                final int imagesIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "images");
                final int resultsIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "results");
                final int classifierResultsIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "classifierResults");
                if (resultCursor.moveToFirst()) {
                    final String rowSessionId = resultCursor.getString(sessionIdIndex);
                    // As with the session times, a NULL timeRead becomes a null Long before
                    // conversion instead of 0.
                    final Long timeReadValue = resultCursor.isNull(timeReadIndex)
                            ? null : Long.valueOf(resultCursor.getLong(timeReadIndex));
                    final Date timeRead = dao.converters.toDate(timeReadValue);
                    final String mainImage = resultCursor.getString(mainImageIndex);
                    final String imagesValue = resultCursor.getString(imagesIndex);
                    final Map<String, String> images = dao.converters.toMap(imagesValue);
                    final String resultsValue = resultCursor.getString(resultsIndex);
                    final Map<String, String> testResults = dao.converters.toMap(resultsValue);
                    final String classifierResultsValue = resultCursor.getString(classifierResultsIndex);
                    final Map<String, String> classifierResults = dao.converters.toMap(classifierResultsValue);
                    result = new DbTestSessionResult(rowSessionId, timeRead, mainImage,
                            images, testResults, classifierResults);
                } else {
                    result = null;
                }
            } finally {
                resultCursor.close();
                resultQuery.release();
            }

            final var metricsQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM DbTestSessionMetrics WHERE sessionId = ?", 1);
            metricsQuery.bindString(1, sessionId);
            dao.database.assertNotSuspendingTransaction();
            // Initialised to null before the query, so a missing metrics row leaves it null. The
            // other parts are set to null in explicit else branches instead.
            DbTestSessionMetrics metrics = null;
            final Cursor metricsCursor = DBUtil.query(dao.database, metricsQuery, false, null);
            try {
                final int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(metricsCursor, "sessionId");
                final int dataIndex = CursorUtil.getColumnIndexOrThrow(metricsCursor, "data");
                if (metricsCursor.moveToFirst()) {
                    final String rowSessionId = metricsCursor.getString(sessionIdIndex);
                    final String dataValue = metricsCursor.getString(dataIndex);
                    final Map<String, String> data = dao.converters.toMap(dataValue);
                    metrics = new DbTestSessionMetrics(rowSessionId, data);
                }
            } finally {
                metricsCursor.close();
                metricsQuery.release();
            }
            // All four parts go to the mapper, even when some of them are null.
            return mapper.apply(new DataTestSession(session, configuration, result, metrics));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the event into a new entity with traceId 0, which Room's autoGenerate key treats as
     * unset and replaces with a new id. Marking the transaction successful before endTransaction
     * commits the insert. If insert throws, that mark is skipped and endTransaction rolls the
     * insert back.
     */
    @Override
    public void addEvent(TestSessionTraceEvent event) {
        final var traceEvent = new DbTestSessionTraceEvent(0, event.sessionId, event.timestamp,
                event.eventTag, event.eventMessage, event.eventJson, event.sandboxObjectId);
        final var dao = (TestSessionDao_Impl) testSessionDao;
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            dao.traceEventInsertionAdapter.insert(traceEvent);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * This is the same existence check that getTestSession runs before loading.
     */
    @Override
    public boolean hasTestSession(String sessionId) {
        return ((TestSessionDao_Impl) testSessionDao).hasTestSession(sessionId);
    }

    public RoomTestSessionStore(
            final TestSessionDao testSessionDao, 
            final WorkCoordinator workCoordinator) {
        this.testSessionDao = testSessionDao;
        this.workCoordinator = workCoordinator;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast targets an erased type parameter, so it never fails at runtime and the original
        // throwable escapes as it is. The method never returns: its RuntimeException return type
        // exists only so callers can write throw sneakyThrow(...) as the end of a path.
        throw (T) thrown;
    }

    /**
     * Every method casts this field to TestSessionDao_Impl, so any other implementation fails with
     * ClassCastException on first use. The field is public and not final, so it can be replaced
     * after construction.
     */
    public TestSessionDao testSessionDao;
    /**
     * Used only when a completed session is saved, to queue it again.
     */
    public final WorkCoordinator workCoordinator;
}
