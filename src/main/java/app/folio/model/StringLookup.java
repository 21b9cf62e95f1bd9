package app.folio.model;

/**
 * Looks up strings by key, with or without a fallback default.
 */
public interface StringLookup {
    String getString(String key);

    String getStringOr(String key, String defaultValue);
}
