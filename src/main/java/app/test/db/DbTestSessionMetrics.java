/*
 * Room entity pairing a session id with a free-form string-to-string metrics map.
 * DataTestSessionMapper passes the map on as TestSession.Metrics data, and equality and hashing
 * use both fields.
 */
package app.test.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity
public final class DbTestSessionMetrics {

    @PrimaryKey
    @NotNull
    public final String sessionId;

    /**
     * Must be non-null, so an empty map is how a row stores no metrics. When no row exists at all,
     * the mapper supplies an empty HashMap instead.
     */
    @NotNull
    public final Map<String, String> data;

    public DbTestSessionMetrics(@NotNull String sessionId, @NotNull Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.sessionId = sessionId;
        this.data = data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DbTestSessionMetrics) {
                DbTestSessionMetrics that = (DbTestSessionMetrics) other;
                if (Intrinsics.areEqual(this.sessionId, that.sessionId) && Intrinsics.areEqual(this.data, that.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: a row whose data map is empty hashes as sessionId.hashCode() * 31 + 0, since an
        // empty map's hash is 0.
        int hash = this.sessionId != null ? this.sessionId.hashCode() : 0;
        hash *= 31;
        return hash + (this.data != null ? this.data.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DbTestSessionMetrics(sessionId=");
        return builder.append(sessionId).append(", data=").append(data).append(")").toString();
    }
}
