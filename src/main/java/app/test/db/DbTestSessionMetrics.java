package app.test.db;

import java.util.Map;
import k.q.c.h_2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Metrics for one session as string key-value pairs, tied to it by sessionId.
 */
public final class DbTestSessionMetrics {

    @NotNull
    public final String sessionId;

    @NotNull
    public final Map<String, String> data;

    public DbTestSessionMetrics(@NotNull String sessionId, @NotNull Map<String, String> data) {
        h_2.f(sessionId, "sessionId");
        h_2.f(data, "data");
        this.sessionId = sessionId;
        this.data = data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DbTestSessionMetrics) {
                DbTestSessionMetrics that = (DbTestSessionMetrics) other;
                if (h_2.a(this.sessionId, that.sessionId) && h_2.a(this.data, that.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Equals 31 * sessionId hash + data hash. Example: sessionId "a" (hash 97) and an empty map
     * (hash 0) give 3007.
     */
    @Override
    public int hashCode() {
        int hash = this.sessionId != null ? this.sessionId.hashCode() : 0;
        hash *= 31;
        return hash + (this.data != null ? this.data.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DbTestSessionMetrics(sessionId=");
        String sessionId = this.sessionId;
        Map<String, String> data = this.data;
        return builder.append(sessionId).append(", data=").append(data).append(")").toString();
    }
}
