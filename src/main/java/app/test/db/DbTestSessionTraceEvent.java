/*
 * Room entity holding one trace event row of a test session: an auto-numbered id plus six string
 * fields, all set once through the constructor. Value equality, hashing and toString cover all
 * seven fields, so two instances match only when every field, the id included, is equal.
 */
package app.test.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Objects;

@Entity
public final class DbTestSessionTraceEvent {
    /**
     * The store builds rows through this constructor and passes 0 as traceId, leaving the real id
     * for Room to assign when the row is inserted.
     */
    public DbTestSessionTraceEvent(final int traceId, 
        final String sessionId, 
        final String timestamp, 
        final String eventTag, 
        final String eventMessage, 
        final String eventJson, 
        final String sandboxObjectId) {
        
        this.traceId = traceId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.eventTag = eventTag;
        this.eventMessage = eventMessage;
        this.eventJson = eventJson;
        this.sandboxObjectId = sandboxObjectId;
    }

    /**
     * With autoGenerate, SQLite picks the id on insert. The field is final, so a generated id
     * shows up only on rows read back from the table, never on the instance that was inserted.
     */
    @PrimaryKey(autoGenerate = true)
    public final int traceId;
    public final String sessionId;
    public final String timestamp;

    public final String eventTag;
    public final String eventMessage;

    public final String eventJson;
    public final String sandboxObjectId;

    @Override
    public boolean equals(Object other) {
        boolean equality;
        // The same reference is equal at once, while a null or non-DbTestSessionTraceEvent
        // argument is never equal.
        if (this != other) {
            if (!(other instanceof DbTestSessionTraceEvent)) {
                return false;
            }
            final DbTestSessionTraceEvent otherTraceEvent =
                (DbTestSessionTraceEvent) other;

            // Because traceId takes part, an unsaved event with id 0 never equals its stored copy
            // that received a generated id, even when all strings match. Objects.equals treats two
            // null fields as equal.
            equality = traceId == otherTraceEvent.traceId
                && Objects.equals(sessionId, otherTraceEvent.sessionId)
                && Objects.equals(timestamp,
                    otherTraceEvent.timestamp)
                && Objects.equals(eventTag,
                    otherTraceEvent.eventTag)
                && Objects.equals(eventMessage,
                    otherTraceEvent.eventMessage)
                && Objects.equals(eventJson, otherTraceEvent.eventJson)
                && Objects.equals(sandboxObjectId,
                    otherTraceEvent.sandboxObjectId);
        }
        else {
            return true;
        }
        return equality;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0 and int overflow wrapping silently. For traceId 1 and all strings null,
        // the values are 961, 961, 29791, 923521, 28629151, and the result is 887503681.
        var firstKey = ((traceId * 31) + (sessionId == null ? 0 : sessionId.hashCode())) * 31;
        var secondKey = firstKey + (timestamp == null ? 0 : timestamp.hashCode());
        var thirdKey = (secondKey * 31) + (eventTag == null ? 0 : eventTag.hashCode());
        var fourthKey = thirdKey * 31 + (eventMessage == null ? 0 : eventMessage.hashCode());
        var fifthKey = fourthKey * 31 + (eventJson == null ? 0 : eventJson.hashCode());
        return fifthKey * 31 + (sandboxObjectId == null ? 0 : sandboxObjectId.hashCode());
    }

    @Override
    public String toString() {
        // The id is printed under the label id, not traceId.
        return "DbTestSessionTraceEvent(id=" + traceId +
            ", sessionId=" + sessionId + 
            ", timestamp=" + timestamp + 
            ", eventTag=" + eventTag + 
            ", eventMessage=" + eventMessage + 
            ", eventJson=" + eventJson + 
            ", sandboxObjectId=" + sandboxObjectId + ')';
    }
}
