/*
 * Holds the data of one test session as plain value objects: a TestSession with its JobState,
 * three dates and three nested types, Configuration, TestResult and Metrics, which it keeps by
 * reference. Each type defines equals, hashCode and toString over all of its fields. TestSession's
 * versions call those of the nested objects, so two sessions are equal only when their nested
 * parts are equal too. currentStatus derives a SessionStatus by comparing the stored dates with
 * the clock, so the same unchanged object can report different statuses on later calls.
 */
package app.pipeline.session;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * Declared final, like its nested classes, so no subclass can make the instanceof test in equals
 * asymmetric.
 */
public final class TestSession {

    /**
     * Settings of a session. sessionType, provisionModeData and flags can be reassigned after
     * construction; the other eight fields are final, which fixes the reference only.
     */
    public static final class Configuration {
        public SessionType sessionType;
        public final ProvisionMode provisionMode;
        public final VerificationMode classifierMode;
        public String provisionModeData;
        public final String flavorText;
        public final String  flavorTextTwo;
        public final String outputSessionTranslatorId;
        public final String outputResultTranslatorId;
        public final String cloudworksDns;
        public final String cloudworksContext;
        public Map<String,String> flags;

        /**
         * Stores every argument as given, with no null checks or copies; flags keeps the caller's
         * map reference, so later edits to that map show up here and in equals and hashCode.
         */
        public Configuration(SessionType sessionType, ProvisionMode provisionMode, VerificationMode classifierMode, String provisionModeData, String flavorText, String flavorTextTwo, String outputSessionTranslatorId, String outputResultTranslatorId, String cloudworksDns, String cloudworksContext, Map<String, String> flags) {
            this.sessionType = sessionType;
            this.provisionMode = provisionMode;
            this.classifierMode = classifierMode;
            this.provisionModeData = provisionModeData;
            this.flavorText = flavorText;
            this.flavorTextTwo = flavorTextTwo;
            this.outputSessionTranslatorId = outputSessionTranslatorId;
            this.outputResultTranslatorId = outputResultTranslatorId;
            this.cloudworksDns = cloudworksDns;
            this.cloudworksContext = cloudworksContext;
            this.flags = flags;
        }

        /**
         * Compares all eleven fields in declaration order with Objects.equals and returns false at
         * the first mismatch; two nulls match, while a null never matches a non-null value. Enums
         * compare by identity, and strings and the flags map compare by content.
         */
        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Configuration)) return false;
            Configuration otherObj = (Configuration) other;
            if (!Objects.equals(this.sessionType, otherObj.sessionType)) return false;
            if (!Objects.equals(this.provisionMode, otherObj.provisionMode)) return false;
            if (!Objects.equals(this.classifierMode, otherObj.classifierMode)) return false;
            if (!Objects.equals(this.provisionModeData, otherObj.provisionModeData)) return false;
            if (!Objects.equals(this.flavorText, otherObj.flavorText)) return false;
            if (!Objects.equals(this.flavorTextTwo, otherObj.flavorTextTwo)) return false;
            if (!Objects.equals(this.outputSessionTranslatorId, otherObj.outputSessionTranslatorId)) return false;
            if (!Objects.equals(this.outputResultTranslatorId, otherObj.outputResultTranslatorId)) return false;
            if (!Objects.equals(this.cloudworksDns, otherObj.cloudworksDns)) return false;
            if (!Objects.equals(this.cloudworksContext, otherObj.cloudworksContext)) return false;
            if (!Objects.equals(this.flags, otherObj.flags)) return false;
            return true;
        }

        /**
         * Folds the same eleven fields as equals through result = 31 * result + h, using 0 for a
         * null field, so equal objects hash alike. For example, with only sessionType set, the
         * value is sessionType.hashCode() times 31 ten times, wrapping on int overflow. Enum
         * hashes are identity-based, so the value differs between JVM runs. Reassigning
         * sessionType, provisionModeData or flags changes the hash, so an instance must not be
         * changed while it is stored in a hash-based set or map.
         */
        @Override
        public int hashCode() {
            int result = sessionType != null ? sessionType.hashCode() : 0;
            result = 31 * result + (provisionMode != null ? provisionMode.hashCode() : 0);
            result = 31 * result + (classifierMode != null ? classifierMode.hashCode() : 0);
            result = 31 * result + (provisionModeData != null ? provisionModeData.hashCode() : 0);
            result = 31 * result + (flavorText != null ? flavorText.hashCode() : 0);
            result = 31 * result + (flavorTextTwo != null ? flavorTextTwo.hashCode() : 0);
            result = 31 * result + (outputSessionTranslatorId != null ? outputSessionTranslatorId.hashCode() : 0);
            result = 31 * result + (outputResultTranslatorId != null ? outputResultTranslatorId.hashCode() : 0);
            result = 31 * result + (cloudworksDns != null ? cloudworksDns.hashCode() : 0);
            result = 31 * result + (cloudworksContext != null ? cloudworksContext.hashCode() : 0);
            result = 31 * result + (flags != null ? flags.hashCode() : 0);
            return result;
        }

        /**
         * Renders each field as name=value in declaration order; StringBuilder.append writes a
         * null as "null", and flags uses the map's own toString.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Configuration(sessionType=").append(this.sessionType);
            builder.append(", provisionMode=").append(this.provisionMode);
            builder.append(", classifierMode=").append(this.classifierMode);
            builder.append(", provisionModeData=").append(this.provisionModeData);
            builder.append(", flavorText=").append(this.flavorText);
            builder.append(", flavorTextTwo=").append(this.flavorTextTwo);
            builder.append(", outputSessionTranslatorId=").append(this.outputSessionTranslatorId);
            builder.append(", outputResultTranslatorId=").append(this.outputResultTranslatorId);
            builder.append(", cloudworksDns=").append(this.cloudworksDns);
            builder.append(", cloudworksContext=").append(this.cloudworksContext);
            builder.append(", flags=").append(this.flags);
            builder.append(")");
            return builder.toString();
        }

    }

    /**
     * Outcome of a session. timeRead and mainImage can be reassigned, while the three maps are
     * final references stored as passed in, so the caller's later edits to them stay visible.
     */
    public static final class TestResult {
        public Date timeRead;
        public String mainImage;
        public final Map<String,String> images;
        public final Map<String,String> results;
        public final Map<String,String> classifierResults;

        public TestResult(Date timeRead, String mainImage, Map<String, String> images, Map<String, String> results, Map<String, String> classifierResults) {
            this.timeRead = timeRead;
            this.mainImage = mainImage;
            this.images = images;
            this.results = results;
            this.classifierResults = classifierResults;
        }

        /**
         * Compares the five fields in order with Objects.equals; timeRead matches through
         * Date.equals, which compares millisecond values, and the maps match entry by entry.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof TestResult)) return false;
            TestResult otherObj = (TestResult) other;
            if (!Objects.equals(this.timeRead, otherObj.timeRead)) return false;
            if (!Objects.equals(this.mainImage, otherObj.mainImage)) return false;
            if (!Objects.equals(this.images, otherObj.images)) return false;
            if (!Objects.equals(this.results, otherObj.results)) return false;
            return Objects.equals(this.classifierResults, otherObj.classifierResults);
        }

        /**
         * Uses the same 31-multiplier fold as Configuration, with 0 for null. Reassigning timeRead
         * or mainImage, or changing a Date or map held here, changes the hash.
         */
        @Override
        public int hashCode() {
            int result = timeRead != null ? timeRead.hashCode() : 0;
            result = 31 * result + (mainImage != null ? mainImage.hashCode() : 0);
            result = 31 * result + (images != null ? images.hashCode() : 0);
            result = 31 * result + (results != null ? results.hashCode() : 0);
            result = 31 * result + (classifierResults != null ? classifierResults.hashCode() : 0);
            return result;
        }

        /**
         * Lists the fields in order; timeRead prints through Date.toString, which formats in the
         * JVM's default time zone.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("TestResult(timeRead=").append(this.timeRead);
            builder.append(", mainImage=").append(this.mainImage);
            builder.append(", images=").append(this.images);
            builder.append(", results=").append(this.results);
            builder.append(", classifierResults=").append(this.classifierResults);
            builder.append(")");
            return builder.toString();
        }

    }

    /**
     * Wraps a single final string map; equality, hash and text all come from that map, and a null
     * map gives hash 0 and prints as data=null.
     */
    public static final class Metrics {
        public final Map<String,String> data;

        public Metrics(Map<String, String> data) {
            this.data = data;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Metrics)) return false;
            Metrics otherObj = (Metrics) other;
            return Objects.equals(this.data, otherObj.data);
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Metrics(data=").append(this.data);
            builder.append(")");
            return builder.toString();
        }

    }

    /**
     * Seven of the nine fields are final; only state and result can be reassigned, though the Date
     * objects held by the final fields can still be changed in place.
     */
    public final String sessionId;
    /**
     * state is set only by callers; neither the constructor nor currentStatus derives it from the
     * dates or reads it.
     */
    public JobState state;
    public final String testProfileId;
    public final Configuration configuration;
    /**
     * These three dates drive currentStatus: a null timeStarted gives PREPARING, and a null
     * timeResolved or timeExpired skips that check.
     */
    public final Date timeStarted;
    public final Date timeResolved;
    public final Date timeExpired;
    public TestResult result;
    public final Metrics metrics;

    /**
     * Stores all nine arguments as given, with no checks or copies.
     */
    public TestSession(String sessionId, JobState state, String testProfileId, Configuration configuration, Date timeStarted, Date timeResolved, Date timeExpired, TestResult result, Metrics metrics) {
        this.sessionId = sessionId;
        this.state = state;
        this.testProfileId = testProfileId;
        this.configuration = configuration;
        this.timeStarted = timeStarted;
        this.timeResolved = timeResolved;
        this.timeExpired = timeExpired;
        this.result = result;
        this.metrics = metrics;
    }

    /**
     * Compares all nine fields with Objects.equals and delegates to the equals methods of
     * Configuration, TestResult and Metrics, so equality reaches down to their maps and dates; the
     * first mismatch returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TestSession)) return false;
        TestSession otherObj = (TestSession) other;
        if (!Objects.equals(this.sessionId, otherObj.sessionId)) return false;
        if (!Objects.equals(this.state, otherObj.state)) return false;
        if (!Objects.equals(this.testProfileId, otherObj.testProfileId)) return false;
        if (!Objects.equals(this.configuration, otherObj.configuration)) return false;
        if (!Objects.equals(this.timeStarted, otherObj.timeStarted)) return false;
        if (!Objects.equals(this.timeResolved, otherObj.timeResolved)) return false;
        if (!Objects.equals(this.timeExpired, otherObj.timeExpired)) return false;
        if (!Objects.equals(this.result, otherObj.result)) return false;
        return Objects.equals(this.metrics, otherObj.metrics);
    }

    /**
     * Combines the nine fields with the same 31 fold, each nested object adding its own hashCode,
     * which keeps it consistent with equals. Reassigning state or result, or changing anything
     * nested, changes the value.
     */
    @Override
    public int hashCode() {
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (testProfileId != null ? testProfileId.hashCode() : 0);
        result = 31 * result + (configuration != null ? configuration.hashCode() : 0);
        result = 31 * result + (timeStarted != null ? timeStarted.hashCode() : 0);
        result = 31 * result + (timeResolved != null ? timeResolved.hashCode() : 0);
        result = 31 * result + (timeExpired != null ? timeExpired.hashCode() : 0);
        // The local variable result shadows the field, so this.result is needed here to reach the
        // TestResult.
        result = 31 * result + (this.result != null ? this.result.hashCode() : 0);
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        return result;
    }

    /**
     * Nests the nested objects' own strings, so the output reads like TestSession(sessionId=...,
     * configuration=Configuration(sessionType=..., ...), ..., metrics=Metrics(data=...)).
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TestSession(sessionId=").append(this.sessionId);
        builder.append(", state=").append(this.state);
        builder.append(", testProfileId=").append(this.testProfileId);
        builder.append(", configuration=").append(this.configuration);
        builder.append(", timeStarted=").append(this.timeStarted);
        builder.append(", timeResolved=").append(this.timeResolved);
        builder.append(", timeExpired=").append(this.timeExpired);
        builder.append(", result=").append(this.result);
        builder.append(", metrics=").append(this.metrics);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Checks run in a fixed order and the first match returns. Because expiry is tested before
     * resolution, a session resolved at 10:00 and expiring at 11:00 reports EXPIRED at 12:00,
     * READABLE at 10:30 and RESOLVING at 09:00.
     */
    public SessionStatus currentStatus() {
        if (this.timeStarted == null) {
            return SessionStatus.PREPARING;
        }
        // new Date() reads the clock on each call, and after is strict, so an expiry equal to the
        // current millisecond is not yet EXPIRED.
        if (this.timeExpired != null && (new Date()).after(this.timeExpired)) {
            return SessionStatus.EXPIRED;
        }
        // A second new Date() is taken here, so this check can see a slightly later instant than
        // the expiry check; a timeResolved equal to now still yields RESOLVING.
        if (this.timeResolved != null && this.timeResolved.before(new Date())) {
            return SessionStatus.READABLE;
        }
        // Reached when the session has started but has no passed resolve time and no passed
        // expiry, including when both dates are null.
        return SessionStatus.RESOLVING;
    }

}
