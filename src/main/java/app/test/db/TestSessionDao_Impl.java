/*
 * Stores test sessions in SQLite through Room. saveSession writes a session row, its configuration
 * row and, when present, result and metrics rows in one transaction. hasTestSession asks whether a
 * session row exists, and the three fetch methods fill an ArrayMap keyed by sessionId through one
 * IN query per table. Insert statements come from the adapter helper, which pairs a SQL string
 * with a function that turns an entity into its bind values. Reads go through text, map and date,
 * which find columns by name and decode JSON text and epoch millis with the shared codec.
 */
package app.test.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json.codec.JsonMapCodec;
import app.pipeline.session.ProvisionMode;
import app.pipeline.session.SessionType;
import app.pipeline.session.VerificationMode;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;

/**
 * The DAO that RoomTestSessionStore works through, written in the style of Room's generated code.
 * TestSessionDatabase creates it. Every value is bound as a parameter; dates and maps pass through
 * converters, enums are stored by name.
 */
public final class TestSessionDao_Impl implements TestSessionDao {
    public final RoomDatabase database;
    /**
     * One codec serves both directions: the insert lambdas turn dates into millis and maps into
     * JSON text, and map() and date() turn them back, so writes and reads stay in the same format.
     */
    public final JsonMapCodec converters = new JsonMapCodec();
    public final EntityInsertionAdapter<DbTestSessionTraceEvent> traceEventInsertionAdapter;
    private final EntityInsertionAdapter<DbTestSession> sessionInsertionAdapter;
    private final EntityInsertionAdapter<DbTestSessionConfiguration> configurationInsertionAdapter;
    private final EntityInsertionAdapter<DbTestSessionResult> resultInsertionAdapter;
    private final EntityInsertionAdapter<DbTestSessionMetrics> metricsInsertionAdapter;

    public TestSessionDao_Impl(RoomDatabase database) {
        this.database = database;
        // A traceId of 0 is bound as NULL, so SQLite generates the key.
        this.traceEventInsertionAdapter = adapter(database, "INSERT OR ABORT INTO `DbTestSessionTraceEvent` "
                + "(`traceId`,`sessionId`,`timestamp`,`eventTag`,`eventMessage`,`eventJson`,`sandboxObjectId`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?)", event -> new Object[] {event.traceId, event.sessionId,
                event.timestamp, event.eventTag, event.eventMessage, event.eventJson, event.sandboxObjectId});
        // State is stored as its enum name and each of the three dates as epoch millis through the
        // codec; the store test saves a session with null resolved and expired times and reads it
        // back equal.
        this.sessionInsertionAdapter = adapter(database, "INSERT OR REPLACE INTO `DbTestSession` "
                + "(`sessionId`,`state`,`testProfileId`,`timeStarted`,`timeResolved`,`timeExpired`) "
                + "VALUES (?,?,?,?,?,?)", session -> new Object[] {session.sessionId, session.state.name(),
                session.testProfileId, converters.dateToMillis(session.timeStarted),
                converters.dateToMillis(session.timeResolved), converters.dateToMillis(session.timeExpired)});
        // The three mode enums are stored by name and read back with valueOf in
        // fetchConfigurations, so renaming a constant leaves older rows failing to load with
        // IllegalArgumentException; flags is one JSON text column.
        this.configurationInsertionAdapter = adapter(database, "INSERT OR REPLACE INTO `DbTestSessionConfiguration` "
                + "(`sessionId`,`sessionType`,`provisionMode`,`classifierMode`,`provisionModeData`,`flavorText`,"
                + "`flavorTextTwo`,`outputSessionTranslatorId`,`outputResultTranslatorId`,`cloudworksDns`,"
                + "`cloudworksContext`,`flags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", config -> new Object[] {
                config.sessionId, config.sessionType.name(), config.provisionMode.name(),
                config.classifierMode.name(), config.provisionModeData, config.flavorText, config.flavorTextTwo,
                config.outputSessionTranslatorId, config.outputResultTranslatorId, config.cloudworksDns,
                config.cloudworksContext, converters.toJson(config.flags)});
        // images, results and classifierResults are each one JSON text column, decoded again by
        // map() in fetchResults; timeRead goes in as epoch millis.
        this.resultInsertionAdapter = adapter(database, "INSERT OR REPLACE INTO `DbTestSessionResult` "
                + "(`sessionId`,`timeRead`,`mainImage`,`images`,`results`,`classifierResults`) "
                + "VALUES (?,?,?,?,?,?)", result -> new Object[] {result.sessionId,
                converters.dateToMillis(result.timeRead), result.mainImage, converters.toJson(result.images),
                converters.toJson(result.results), converters.toJson(result.classifierResults)});
        // The whole metrics data map is stored as one JSON text value beside its sessionId.
        this.metricsInsertionAdapter = adapter(database, "INSERT OR REPLACE INTO `DbTestSessionMetrics` "
                + "(`sessionId`,`data`) VALUES (?,?)",
                metrics -> new Object[] {metrics.sessionId, converters.toJson(metrics.data)});
    }

    // Writes the session's rows in one transaction, each replacing the row of the same sessionId.
    // A null result or metrics writes no row.
    public void saveSession(DataTestSession session) {
        // Room's guard against making this blocking call from inside a suspending transaction; the
        // same check precedes every query in this class.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            sessionInsertionAdapter.insert(session.session);
            // The configuration row is written on every save, with no null check, unlike result
            // and metrics below.
            configurationInsertionAdapter.insert(session.config);
            if (session.result != null) {
                resultInsertionAdapter.insert(session.result);
            }
            if (session.metrics != null) {
                metricsInsertionAdapter.insert(session.metrics);
            }
            // Reached only if every insert succeeded; if one throws, endTransaction in the finally
            // rolls everything back, so a session is never left with only some of its rows.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * True only when a row with this sessionId exists.
     */
    public boolean hasTestSession(String sessionId) {
        // EXISTS yields one row holding 1 or 0, so reading column 0 of the first row gives the
        // answer.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT EXISTS(SELECT 1 FROM DbTestSession WHERE sessionId = ?)", 1);
        SimpleSQLiteQuery.bind(query, new Object[] {sessionId});
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // moveToFirst is checked before reading, so a cursor without rows gives false instead
            // of throwing.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            // The cursor is closed and the pooled query released in the finally, even when reading
            // throws; the released query must not be used again.
            cursor.close();
            query.release();
        }
    }

    /**
     * The caller puts the wanted sessionIds in as keys; fetch fills in the configuration of each
     * id that has a row.
     */
    public void fetchConfigurations(ArrayMap<String, DbTestSessionConfiguration> map) {
        fetch("DbTestSessionConfiguration", map, cursor -> new DbTestSessionConfiguration(
                text(cursor, "sessionId"), SessionType.valueOf(text(cursor, "sessionType")),
                ProvisionMode.valueOf(text(cursor, "provisionMode")),
                VerificationMode.valueOf(text(cursor, "classifierMode")), text(cursor, "provisionModeData"),
                text(cursor, "flavorText"), text(cursor, "flavorTextTwo"),
                text(cursor, "outputSessionTranslatorId"), text(cursor, "outputResultTranslatorId"),
                text(cursor, "cloudworksDns"), text(cursor, "cloudworksContext"), map(cursor, "flags")));
    }

    /**
     * Same contract as fetchConfigurations; timeRead comes back as a Date, or null when the column
     * is NULL.
     */
    public void fetchResults(ArrayMap<String, DbTestSessionResult> map) {
        fetch("DbTestSessionResult", map, cursor -> new DbTestSessionResult(text(cursor, "sessionId"),
                date(cursor, "timeRead"), text(cursor, "mainImage"), map(cursor, "images"),
                map(cursor, "results"), map(cursor, "classifierResults")));
    }

    /**
     * Same contract as fetchConfigurations; data is decoded from its JSON text column.
     */
    public void fetchMetrics(ArrayMap<String, DbTestSessionMetrics> map) {
        fetch("DbTestSessionMetrics", map,
                cursor -> new DbTestSessionMetrics(text(cursor, "sessionId"), map(cursor, "data")));
    }

    // Fills each key of map with the row of that sessionId, in one query over all the keys.
    private <V> void fetch(String table, ArrayMap<String, V> map, Function<Cursor, V> row) {
        // An empty map runs no query at all and leaves the map untouched.
        if (map.isEmpty()) {
            return;
        }
        final StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM ").append(table).append(" WHERE sessionId IN (");
        // One placeholder per key, so a map with keys "a", "b" and "c" gives "WHERE sessionId IN
        // (?,?,?)".
        StringUtil.appendPlaceholders(sql, map.size());
        sql.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), map.size());
        // The keys are bound in keySet order, matching the placeholder count passed to acquire.
        SimpleSQLiteQuery.bind(query, map.keySet().toArray());
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            while (cursor.moveToNext()) {
                // The key is read from the row's own sessionId column, so rows may come back in
                // any order; keys with no row keep the value they already had.
                map.put(text(cursor, "sessionId"), row.apply(cursor));
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    /**
     * A NULL, empty or blank column gives a null map, because the codec returns null for such
     * text.
     */
    private Map<String, String> map(Cursor cursor, String column) {
        return converters.toMap(text(cursor, column));
    }

    private Date date(Cursor cursor, String column) {
        final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        // isNull is checked first, so a NULL column becomes a null Date instead of whatever
        // getLong would return.
        return converters.toDate(cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index)));
    }

    /**
     * Builds an insertion adapter that prepares the given SQL and binds values.apply(entity) to
     * the placeholders in array order, so each lambda must list its values in the same order as
     * the columns in its SQL.
     */
    private static <T> EntityInsertionAdapter<T> adapter(RoomDatabase database, String sql,
            Function<T, Object[]> values) {
        return new EntityInsertionAdapter<T>(database) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, T entity) {
                SimpleSQLiteQuery.bind(statement, values.apply(entity));
            }
        };
    }
}
