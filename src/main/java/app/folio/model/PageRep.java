/*
 * A page described by a text key and an optional image ref, both resolved through a Folio that is
 * assigned later to folioRep. getText asks the folio to resolve the key, and openImage opens the
 * ref through the folio's source, so folioRep must be set before either call. Alt text is always
 * null.
 */
package app.folio.model;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class PageRep implements Page {
    /**
     * The constructor leaves this unset; getText, or openImage with an image ref, throws
     * UninitializedPropertyAccessException until it is assigned.
     */
    public Folio folioRep;
    public final String imageRef;
    public final String textKey;

    public PageRep(String textKey, String imageRef) {
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        this.textKey = textKey;
        this.imageRef = imageRef;
    }

    @Override
    public InputStream openImage() {
        // A null imageRef returns null without reading folioRep, so pages with no image work even
        // before a folio is set.
        if (this.imageRef != null) {
            Folio folio = this.folioRep;
            if (folio != null) {
                return folio.source.openStream(this.imageRef);
            }
            Intrinsics.throwUninitializedPropertyAccessException("folioRep");
            throw null;
        }
        return null;
    }

    @Override
    public String getAltText() {
        return null;
    }

    @Override
    public String getText() {
        Folio folio = this.folioRep;
        if (folio != null) {
            return folio.resolveText(this.textKey);
        }
        Intrinsics.throwUninitializedPropertyAccessException("folioRep");
        throw null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PageRep(textKey=");
        builder.append(this.textKey);
        builder.append(", imageRef=");
        return builder.append(this.imageRef).append(")").toString();
    }

    @Override
    public int hashCode() {
        // folioRep is left out of hashCode and equals, so pages with the same key and ref are
        // equal even when bound to different folios.
        int hash = (this.textKey != null ? this.textKey.hashCode() : 0) * 31;
        return hash + (this.imageRef != null ? this.imageRef.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof PageRep) && Intrinsics.areEqual(this.textKey, ((PageRep) o).textKey) && Intrinsics.areEqual(this.imageRef, ((PageRep) o).imageRef);
        }
        return true;
    }
}
