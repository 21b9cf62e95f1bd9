/*
 * Groups one stored session row with its configuration row and its optional result and metrics
 * rows into a single immutable value, which DataTestSessionMapper turns into a pipeline
 * TestSession. Equality, hashing and the text form cover all four parts, so two bundles match only
 * when every part matches.
 */
package app.test.db;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataTestSession {

    @NotNull
    public final DbTestSession session;

    @NotNull
    public final DbTestSessionConfiguration config;

    /**
     * Null when no result row exists for the session; the mapper then leaves the TestSession's
     * result null.
     */
    @Nullable
    public final DbTestSessionResult result;

    /**
     * Null when no metrics row exists; the mapper then builds metrics over an empty map instead of
     * passing null on.
     */
    @Nullable
    public final DbTestSessionMetrics metrics;

    public DataTestSession(@NotNull DbTestSession session, @NotNull DbTestSessionConfiguration config, @Nullable DbTestSessionResult result, @Nullable DbTestSessionMetrics metrics) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        Intrinsics.checkParameterIsNotNull(config, "config");
        this.session = session;
        this.config = config;
        this.result = result;
        this.metrics = metrics;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DataTestSession) {
                DataTestSession that = (DataTestSession) other;
                if (Intrinsics.areEqual(this.session, that.session) && Intrinsics.areEqual(this.config, that.config) && Intrinsics.areEqual(this.result, that.result) && Intrinsics.areEqual(this.metrics, that.metrics)) {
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
        // Standard 31-multiplier fold in field order; the null checks only matter for result and
        // metrics, since the constructor rejects a null session or config.
        int hash = this.session != null ? this.session.hashCode() : 0;
        hash *= 31;
        hash = (hash + (this.config != null ? this.config.hashCode() : 0)) * 31;
        hash = (hash + (this.result != null ? this.result.hashCode() : 0)) * 31;
        return hash + (this.metrics != null ? this.metrics.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DataTestSession(session=");
        return builder.append(session).append(", config=").append(config).append(", result=").append(result).append(", metrics=").append(metrics).append(")").toString();
    }
}
