package app.folio.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * The content that pages refer to: source opens their images, and text keys resolve through the
 * StringLookup that the caller hands in.
 */
public final class Folio {
    public final StreamSource source;
    public final StringLookup strings;

    public Folio(StreamSource source, StringLookup strings) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(strings, "strings");
        this.source = source;
        this.strings = strings;
    }

    public String resolveText(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.strings.getString(key);
    }
}
