/*
 * Room entity holding the core record of one test session: its id, job state, test profile id, and
 * start, resolve and expiry times. Instances are immutable, and DataTestSessionMapper reads these
 * fields directly when building a TestSession. Equality, hashing and the text form compare every
 * field.
 */
package app.test.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import app.pipeline.session.JobState;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity
public final class DbTestSession {

    /**
     * Primary key; the configuration, result and metrics entities are each keyed by a field with
     * the same name.
     */
    @PrimaryKey
    @NotNull
    public final String sessionId;

    @NotNull
    public final JobState state;

    @NotNull
    public final String testProfileId;

    @NotNull
    public final Date timeStarted;

    /**
     * Optional like timeExpired; the constructor checks only the four non-null parameters, so
     * either of these two dates may be null.
     */
    @Nullable
    public final Date timeResolved;

    @Nullable
    public final Date timeExpired;

    public DbTestSession(@NotNull String sessionId, @NotNull JobState state, @NotNull String testProfileId, @NotNull Date timeStarted, @Nullable Date timeResolved, @Nullable Date timeExpired) {
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(testProfileId, "testProfileId");
        Intrinsics.checkParameterIsNotNull(timeStarted, "timeStarted");
        this.sessionId = sessionId;
        this.state = state;
        this.testProfileId = testProfileId;
        this.timeStarted = timeStarted;
        this.timeResolved = timeResolved;
        this.timeExpired = timeExpired;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DbTestSession) {
                DbTestSession that = (DbTestSession) other;
                // Date equality compares millisecond values, so two instances built from equal
                // timestamps are equal even when the Date objects are distinct.
                if (Intrinsics.areEqual(this.sessionId, that.sessionId) && Intrinsics.areEqual(this.state, that.state) && Intrinsics.areEqual(this.testProfileId, that.testProfileId) && Intrinsics.areEqual(this.timeStarted, that.timeStarted) && Intrinsics.areEqual(this.timeResolved, that.timeResolved) && Intrinsics.areEqual(this.timeExpired, that.timeExpired)) {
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
        // expiredHash starts at 0 so a null timeExpired adds nothing. The result is the usual
        // 31-multiplier fold over the six fields in declaration order, the same fields equals
        // compares.
        int expiredHash = 0;
        int hash = this.sessionId != null ? this.sessionId.hashCode() : 0;
        hash *= 31;
        hash = (hash + (this.state != null ? this.state.hashCode() : 0)) * 31;
        hash = (hash + (this.testProfileId != null ? this.testProfileId.hashCode() : 0)) * 31;
        hash = (hash + (this.timeStarted != null ? this.timeStarted.hashCode() : 0)) * 31;
        hash = (hash + (this.timeResolved != null ? this.timeResolved.hashCode() : 0)) * 31;
        if (this.timeExpired != null) {
            expiredHash = this.timeExpired.hashCode();
        }

        return hash + expiredHash;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DbTestSession(sessionId=");
        return builder.append(sessionId).append(", state=").append(state).append(", testProfileId=").append(testProfileId).append(", timeStarted=").append(timeStarted).append(", timeResolved=").append(timeResolved).append(", timeExpired=").append(timeExpired).append(")").toString();
    }
}
