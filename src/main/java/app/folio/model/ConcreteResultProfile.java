/*
 * Groups the allowed DiagnosticOutcome values for one result id, and ConcreteProfile.matchesResult
 * checks recorded values against them. The outcome collection is kept in a field named
 * resultProfiles and is returned by getOutcomes through an unchecked cast, without copying. equals
 * and hashCode cover the id, the name and that collection.
 */
package app.folio.model;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class ConcreteResultProfile implements ResultProfile {
    public String id;
    public String readableName;
    /**
     * Holds this entry's DiagnosticOutcome values; getOutcomes returns this same collection.
     */
    public Collection<? extends DiagnosticOutcome> resultProfiles;

    public ConcreteResultProfile(String id, String readableName, Collection<? extends DiagnosticOutcome> resultProfiles) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(readableName, "readableName");
        Intrinsics.checkParameterIsNotNull(resultProfiles, "resultProfiles");
        this.id = id;
        this.readableName = readableName;
        this.resultProfiles = resultProfiles;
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
    public Collection<DiagnosticOutcome> getOutcomes() {
        // Returns the stored collection itself, so any change the caller makes is seen by this
        // object and alters its hashCode and equals.
        return (Collection) this.resultProfiles;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ConcreteResultProfile(id=");
        builder.append(this.id);
        builder.append(", readableName=");
        builder.append(this.readableName);
        builder.append(", resultProfiles=");
        builder.append(this.resultProfiles);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int hash = (this.id != null ? this.id.hashCode() : 0) * 31;
        hash = (hash + (this.readableName != null ? this.readableName.hashCode() : 0)) * 31;
        // The hash is (31 * hash(id) + hash(readableName)) * 31 + hash(outcomes), with 0 for a
        // null field.
        return hash + (this.resultProfiles != null ? this.resultProfiles.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof ConcreteResultProfile) && Intrinsics.areEqual(this.id, ((ConcreteResultProfile) o).id) && Intrinsics.areEqual(this.readableName, ((ConcreteResultProfile) o).readableName) && Intrinsics.areEqual(this.resultProfiles, ((ConcreteResultProfile) o).resultProfiles);
        }
        return true;
    }
}
