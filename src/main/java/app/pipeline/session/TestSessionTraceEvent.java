/*
 * Records one trace event of a session in six final String fields, which the constructor sets
 * once. equals, hashCode and toString each cover all six fields in the same order.
 */
package app.pipeline.session;

import java.util.Objects;

/**
 * Declared final, so the instanceof test in equals stays symmetric.
 */
public final class TestSessionTraceEvent {
    public final String sessionId;
    /**
     * timestamp and eventJson are plain strings, so they compare as text: the same instant in two
     * formats, or the same JSON with different spacing or key order, makes two events unequal.
     */
    public final String timestamp;
    public final String eventTag;
    public final String eventMessage;
    public final String eventJson;
    public final String sandboxObjectId;

    public TestSessionTraceEvent(String sessionId, String timestamp, String eventTag, String eventMessage, String eventJson, String sandboxObjectId) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.eventTag = eventTag;
        this.eventMessage = eventMessage;
        this.eventJson = eventJson;
        this.sandboxObjectId = sandboxObjectId;
    }

    /**
     * Compares the six fields with Objects.equals and stops at the first mismatch; a null field
     * equals only null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TestSessionTraceEvent)) return false;
        TestSessionTraceEvent otherObj = (TestSessionTraceEvent) other;
        if (!Objects.equals(this.sessionId, otherObj.sessionId)) return false;
        if (!Objects.equals(this.timestamp, otherObj.timestamp)) return false;
        if (!Objects.equals(this.eventTag, otherObj.eventTag)) return false;
        if (!Objects.equals(this.eventMessage, otherObj.eventMessage)) return false;
        if (!Objects.equals(this.eventJson, otherObj.eventJson)) return false;
        return Objects.equals(this.sandboxObjectId, otherObj.sandboxObjectId);
    }

    /**
     * Starts from sessionId's hash, then applies result = 31 * result + h for each later field,
     * with 0 for null. Strings are immutable and every field is final, so the hash never changes
     * after construction and an event can stay in a hash set.
     */
    @Override
    public int hashCode() {
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (eventTag != null ? eventTag.hashCode() : 0);
        result = 31 * result + (eventMessage != null ? eventMessage.hashCode() : 0);
        result = 31 * result + (eventJson != null ? eventJson.hashCode() : 0);
        result = 31 * result + (sandboxObjectId != null ? sandboxObjectId.hashCode() : 0);
        return result;
    }

    /**
     * Writes the fields in declaration order, inserting eventJson as given.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TestSessionTraceEvent(sessionId=").append(this.sessionId);
        builder.append(", timestamp=").append(this.timestamp);
        builder.append(", eventTag=").append(this.eventTag);
        builder.append(", eventMessage=").append(this.eventMessage);
        builder.append(", eventJson=").append(this.eventJson);
        builder.append(", sandboxObjectId=").append(this.sandboxObjectId);
        builder.append(")");
        return builder.toString();
    }

}
