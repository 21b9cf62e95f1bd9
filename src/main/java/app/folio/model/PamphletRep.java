/*
 * A Pamphlet backed by a list of PageRep objects, which getPages returns as a List<Page> through
 * an unchecked cast, without copying. Equality and hashing follow the list's own, so two pamphlets
 * whose pages are equal and in the same order are equal.
 */
package app.folio.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PamphletRep implements Pamphlet {
    public final List<PageRep> pagesRep;

    public PamphletRep(List<PageRep> pagesRep) {
        Intrinsics.checkParameterIsNotNull(pagesRep, "pagesRep");
        this.pagesRep = pagesRep;
    }

    @Override
    public List<Page> getPages() {
        return (List) this.pagesRep;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PamphletRep(pagesRep=");
        builder.append(this.pagesRep);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        return this.pagesRep != null ? this.pagesRep.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof PamphletRep) && Intrinsics.areEqual(this.pagesRep, ((PamphletRep) o).pagesRep);
        }
        return true;
    }
}
