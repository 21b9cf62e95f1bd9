/*
 * A value object pairing an outcome id with a display name; ConcreteProfile.matchesResult compares
 * recorded values against the id. equals and hashCode use both fields, so two outcomes with the
 * same id but different names are not equal.
 */
package app.folio.model;

import kotlin.jvm.internal.Intrinsics;

public final class ConcreteDiagnosticOutcome implements DiagnosticOutcome {
    public String id;
    public String readableName;

    public ConcreteDiagnosticOutcome(String id, String readableName) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(readableName, "readableName");
        this.id = id;
        this.readableName = readableName;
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
    public String toString() {
        StringBuilder builder = new StringBuilder("ConcreteDiagnosticOutcome(id=");
        builder.append(this.id);
        builder.append(", readableName=");
        return builder.append(this.readableName).append(")").toString();
    }

    @Override
    public int hashCode() {
        // The hash is 31 * hash(id) + hash(readableName), with 0 for a null field; the fields are
        // public and mutable, so changing one after the object is placed in a hashed set makes it
        // unfindable there.
        int hash = (this.id != null ? this.id.hashCode() : 0) * 31;
        return hash + (this.readableName != null ? this.readableName.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof ConcreteDiagnosticOutcome) && Intrinsics.areEqual(this.id, ((ConcreteDiagnosticOutcome) o).id) && Intrinsics.areEqual(this.readableName, ((ConcreteDiagnosticOutcome) o).readableName);
        }
        return true;
    }
}
