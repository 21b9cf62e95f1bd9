package app.test.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.json.codec.JsonMapCodec;

/**
 * The Room database of the session tables. Room writes its implementation; the DAO that
 * RoomTestSessionStore takes comes from testSessionDao().
 */
@Database(entities = {DbTestSession.class, DbTestSessionConfiguration.class, DbTestSessionResult.class,
        DbTestSessionMetrics.class, DbTestSessionTraceEvent.class}, version = 1, exportSchema = false)
@TypeConverters(JsonMapCodec.class)
public abstract class TestSessionDatabase extends RoomDatabase {
    private TestSessionDao testSessionDao;

    public synchronized TestSessionDao testSessionDao() {
        if (testSessionDao == null) {
            testSessionDao = new TestSessionDao_Impl(this);
        }
        return testSessionDao;
    }
}
