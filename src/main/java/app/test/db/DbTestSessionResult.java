/*
 * Room entity holding the outcome recorded for one session: the time it was read, an optional main
 * image, and three string maps of images, results and classifier results. DataTestSessionMapper
 * turns it into TestSession.TestResult and drops sessionId. Equality, hashing and toString cover
 * all six fields.
 */
package app.test.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Date;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity
public final class DbTestSessionResult {
    @PrimaryKey
    @NotNull
    public final String sessionId;

    /**
     * Not final, like mainImage, so both can be set after construction. Both also take part in
     * equals and hashCode, so changing either changes the instance's hash.
     */
    @Nullable
    public Date timeRead;

    @Nullable
    public String mainImage;

    /**
     * The three maps are required by the constructor; pass empty maps when there is nothing to
     * record.
     */
    @NotNull
    public final Map<String, String> images;

    @NotNull
    public final Map<String, String> results;

    @NotNull
    public final Map<String, String> classifierResults;

    public DbTestSessionResult(@NotNull String sessionId, @Nullable Date timeRead, @Nullable String mainImage, @NotNull Map<String, String> images, @NotNull Map<String, String> results, @NotNull Map<String, String> classifierResults) {
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        Intrinsics.checkParameterIsNotNull(images, "images");
        Intrinsics.checkParameterIsNotNull(results, "results");
        Intrinsics.checkParameterIsNotNull(classifierResults, "classifierResults");
        this.sessionId = sessionId;
        this.timeRead = timeRead;
        this.mainImage = mainImage;
        this.images = images;
        this.results = results;
        this.classifierResults = classifierResults;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DbTestSessionResult) {
                DbTestSessionResult that = (DbTestSessionResult) other;
                // Dates compare by millisecond value and maps by entries, so separately built rows
                // with the same content are equal.
                if (Intrinsics.areEqual(this.sessionId, that.sessionId) && Intrinsics.areEqual(this.timeRead, that.timeRead) && Intrinsics.areEqual(this.mainImage, that.mainImage) && Intrinsics.areEqual(this.images, that.images) && Intrinsics.areEqual(this.results, that.results) && Intrinsics.areEqual(this.classifierResults, that.classifierResults)) {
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
        // A 31-multiplier fold over the six fields in declaration order. When timeRead and
        // mainImage are null, their terms add 0 before the next multiply.
        int hash = this.sessionId != null ? this.sessionId.hashCode() : 0;
        hash *= 31;
        hash = (hash + (this.timeRead != null ? this.timeRead.hashCode() : 0)) * 31;
        hash = (hash + (this.mainImage != null ? this.mainImage.hashCode() : 0)) * 31;
        hash = (hash + (this.images != null ? this.images.hashCode() : 0)) * 31;
        hash = (hash + (this.results != null ? this.results.hashCode() : 0)) * 31;
        return hash + (this.classifierResults != null ? this.classifierResults.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("DbTestSessionResult(sessionId=");
        return builder.append(sessionId).append(", timeRead=").append(timeRead).append(", mainImage=").append(mainImage).append(", images=").append(images).append(", results=").append(results).append(", classifierResults=").append(classifierResults).append(")").toString();
    }
}
