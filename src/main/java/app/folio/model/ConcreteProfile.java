/*
 * Holds one profile: id, display name, an optional resourceId, two integer times, tags, and the
 * ResultProfile entries that decide whether a TestSession.TestResult matches. matchesResult walks
 * each result profile, looks its id up in the result's results map, and requires the stored value
 * to equal one of that profile's outcome ids. equals, hashCode and toString cover all seven fields
 * and compare the collections with their own equals.
 */
package app.folio.model;

import app.pipeline.session.TestSession;

import java.util.Collection;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ConcreteProfile implements Profile {
    /**
     * Stored as given rather than copied, and returned by getResultProfiles through an unchecked
     * cast, so the caller's collection stays shared with this object and affects its hashCode and
     * equals.
     */
    public Collection<? extends ResultProfile> resultProfiles;
    public Collection<String> tags;
    public String readableName;
    /**
     * resourceId is the only reference field that the constructor does not null-check, so it may
     * be null.
     */
    public String resourceId;
    public int timeToResolve;
    public int timeToExpire;
    public String id;

    public ConcreteProfile(String id, String readableName, String resourceId, int timeToResolve, int timeToExpire, Collection<? extends ResultProfile> resultProfiles, Collection<String> tags) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(readableName, "readableName");
        Intrinsics.checkParameterIsNotNull(resultProfiles, "resultProfiles");
        Intrinsics.checkParameterIsNotNull(tags, "tags");
        this.id = id;
        this.readableName = readableName;
        this.resourceId = resourceId;
        this.timeToResolve = timeToResolve;
        this.timeToExpire = timeToExpire;
        this.resultProfiles = resultProfiles;
        this.tags = tags;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getReadableName() {
        return this.readableName;
    }

    @Override
    public String getResourceId() {
        return this.resourceId;
    }

    @Override
    public int getTimeToResolve() {
        return this.timeToResolve;
    }

    @Override
    public int getTimeToExpire() {
        return this.timeToExpire;
    }

    @Override
    public Collection<String> getTags() {
        return this.tags;
    }

    @Override
    public Collection<ResultProfile> getResultProfiles() {
        return (Collection) this.resultProfiles;
    }

    // Matches when every result profile has a recorded value equal to one of its outcome ids
    @Override
    public boolean matchesResult(TestSession.TestResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Map<String, String> map = result.results;
        // With an empty resultProfiles collection the loop never runs, so every result matches.
        for (ResultProfile resultProfile : this.resultProfiles) {
            // A result that lacks this profile's id fails at once, even if an outcome id could
            // compare equal to the null that get would return.
            if (!map.containsKey(resultProfile.getId())) {
                return false;
            }
            String value = map.get(resultProfile.getId());
            boolean matched = false;
            // The loop does not stop at the first hit. For example, results {"q1":"yes"} and a
            // profile q1 with outcomes "yes" and "no" match, while {"q1":"maybe"} returns false
            // below.
            for (DiagnosticOutcome outcome : resultProfile.getOutcomes()) {
                if (Intrinsics.areEqual(outcome.getId(), value)) {
                    matched = true;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ConcreteProfile(id=");
        builder.append(this.id);
        builder.append(", readableName=");
        builder.append(this.readableName);
        builder.append(", resourceId=");
        builder.append(this.resourceId);
        builder.append(", timeToResolve=");
        builder.append(this.timeToResolve);
        builder.append(", timeToExpire=");
        builder.append(this.timeToExpire);
        builder.append(", resultProfiles=");
        builder.append(this.resultProfiles);
        builder.append(", tags=");
        builder.append(this.tags);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int hash = (this.id != null ? this.id.hashCode() : 0) * 31;
        hash = (hash + (this.readableName != null ? this.readableName.hashCode() : 0)) * 31;
        // Each step multiplies the running total by 31 and then adds the next field's hash in
        // constructor order; the two int fields are added directly as their values.
        hash = (((((hash + (this.resourceId != null ? this.resourceId.hashCode() : 0)) * 31) + this.timeToResolve) * 31) + this.timeToExpire) * 31;
        hash = (hash + (this.resultProfiles != null ? this.resultProfiles.hashCode() : 0)) * 31;
        return hash + (this.tags != null ? this.tags.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Both collections are compared with their own equals, so the outcome depends on the
            // concrete collection types, such as a list against a set.
            return (o instanceof ConcreteProfile) && Intrinsics.areEqual(this.id, ((ConcreteProfile) o).id) && Intrinsics.areEqual(this.readableName, ((ConcreteProfile) o).readableName) && Intrinsics.areEqual(this.resourceId, ((ConcreteProfile) o).resourceId) && this.timeToResolve == ((ConcreteProfile) o).timeToResolve && this.timeToExpire == ((ConcreteProfile) o).timeToExpire && Intrinsics.areEqual(this.resultProfiles, ((ConcreteProfile) o).resultProfiles) && Intrinsics.areEqual(this.tags, ((ConcreteProfile) o).tags);
        }
        return true;
    }
}
