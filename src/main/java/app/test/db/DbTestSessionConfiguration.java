/*
 * Room entity with the per-session settings a test runs under: session type, provisioning and
 * classifier modes, provisioning data, two optional texts, optional translator ids, optional cloud
 * connection values and a string flag map. DataTestSessionMapper copies every field except
 * sessionId into TestSession.Configuration. Equality, hashing and toString cover all twelve
 * fields, so two configurations differ if even one flag entry differs.
 */
package app.test.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import app.pipeline.session.ProvisionMode;
import app.pipeline.session.SessionType;
import app.pipeline.session.VerificationMode;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity
public final class DbTestSessionConfiguration {
    /**
     * Primary key, named like DbTestSession's key, so each configuration row is looked up by a
     * session id.
     */
    @PrimaryKey
    @NotNull
    public final String sessionId;

    /**
     * Unlike the other fields this one is not final and can be reassigned after construction.
     * Because it feeds equals and hashCode, reassigning it on an instance already used as a hash
     * key leaves that instance in the wrong bucket.
     */
    @NotNull
    public SessionType sessionType;

    @NotNull
    public final ProvisionMode provisionMode;

    @NotNull
    public final VerificationMode classifierMode;

    /**
     * Required; the constructor throws on null here, while the six strings that follow may be
     * null.
     */
    @NotNull
    public final String provisionModeData;

    @Nullable
    public final String flavorText;

    @Nullable
    public final String flavorTextTwo;

    @Nullable
    public final String outputSessionTranslatorId;

    @Nullable
    public final String outputResultTranslatorId;

    @Nullable
    public final String cloudworksDns;

    @Nullable
    public final String cloudworksContext;

    /**
     * Non-null, so a configuration with no flags must carry an empty map. Map equality is by
     * entries, so insertion order does not affect equals.
     */
    @NotNull
    public final Map<String, String> flags;

    /**
     * Only the six required parameters are null-checked. Each check throws, naming the parameter,
     * before any field is assigned.
     */
    public DbTestSessionConfiguration(@NotNull String sessionId, @NotNull SessionType sessionType, @NotNull ProvisionMode provisionMode, @NotNull VerificationMode classifierMode, @NotNull String provisionModeData, @Nullable String flavorText, @Nullable String flavorTextTwo, @Nullable String outputSessionTranslatorId, @Nullable String outputResultTranslatorId, @Nullable String cloudworksDns, @Nullable String cloudworksContext, @NotNull Map<String, String> flags) {
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        Intrinsics.checkParameterIsNotNull(sessionType, "sessionType");
        Intrinsics.checkParameterIsNotNull(provisionMode, "provisionMode");
        Intrinsics.checkParameterIsNotNull(classifierMode, "classifierMode");
        Intrinsics.checkParameterIsNotNull(provisionModeData, "provisionModeData");
        Intrinsics.checkParameterIsNotNull(flags, "flags");
        this.sessionId = sessionId;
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

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DbTestSessionConfiguration) {
                DbTestSessionConfiguration that = (DbTestSessionConfiguration) other;
                // Short-circuits at the first unequal field, going from sessionId through flags in
                // declaration order.
                if (Intrinsics.areEqual(this.sessionId, that.sessionId) && Intrinsics.areEqual(this.sessionType, that.sessionType) && Intrinsics.areEqual(this.provisionMode, that.provisionMode) && Intrinsics.areEqual(this.classifierMode, that.classifierMode) && Intrinsics.areEqual(this.provisionModeData, that.provisionModeData) && Intrinsics.areEqual(this.flavorText, that.flavorText) && Intrinsics.areEqual(this.flavorTextTwo, that.flavorTextTwo) && Intrinsics.areEqual(this.outputSessionTranslatorId, that.outputSessionTranslatorId) && Intrinsics.areEqual(this.outputResultTranslatorId, that.outputResultTranslatorId) && Intrinsics.areEqual(this.cloudworksDns, that.cloudworksDns) && Intrinsics.areEqual(this.cloudworksContext, that.cloudworksContext) && Intrinsics.areEqual(this.flags, that.flags)) {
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
        // flagsHash starts at 0 for a null map, but the constructor rejects null flags, so the
        // map's hash is what gets added. That hash is the sum of the entry hashes and does not
        // depend on iteration order.
        int flagsHash = 0;
        int hash = this.sessionId != null ? this.sessionId.hashCode() : 0;
        hash *= 31;
        hash = (hash + (this.sessionType != null ? this.sessionType.hashCode() : 0)) * 31;
        hash = (hash + (this.provisionMode != null ? this.provisionMode.hashCode() : 0)) * 31;
        hash = (hash + (this.classifierMode != null ? this.classifierMode.hashCode() : 0)) * 31;
        hash = (hash + (this.provisionModeData != null ? this.provisionModeData.hashCode() : 0)) * 31;
        hash = (hash + (this.flavorText != null ? this.flavorText.hashCode() : 0)) * 31;
        hash = (hash + (this.flavorTextTwo != null ? this.flavorTextTwo.hashCode() : 0)) * 31;
        hash = (hash + (this.outputSessionTranslatorId != null ? this.outputSessionTranslatorId.hashCode() : 0)) * 31;
        hash = (hash + (this.outputResultTranslatorId != null ? this.outputResultTranslatorId.hashCode() : 0)) * 31;
        hash = (hash + (this.cloudworksDns != null ? this.cloudworksDns.hashCode() : 0)) * 31;
        hash = (hash + (this.cloudworksContext != null ? this.cloudworksContext.hashCode() : 0)) * 31;
        if (this.flags != null) {
            flagsHash = this.flags.hashCode();
        }

        return hash + flagsHash;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DbTestSessionConfiguration(sessionId=");
        // Lists every field, with flags printed through the map's own toString.
        return builder.append(sessionId).append(", sessionType=").append(sessionType).append(", provisionMode=").append(provisionMode).append(", classifierMode=").append(classifierMode).append(", provisionModeData=").append(provisionModeData).append(", flavorText=").append(flavorText).append(", flavorTextTwo=").append(flavorTextTwo).append(", outputSessionTranslatorId=").append(outputSessionTranslatorId).append(", outputResultTranslatorId=").append(outputResultTranslatorId).append(", cloudworksDns=").append(cloudworksDns).append(", cloudworksContext=").append(cloudworksContext).append(", flags=").append(flags).append(")").toString();
    }
}
