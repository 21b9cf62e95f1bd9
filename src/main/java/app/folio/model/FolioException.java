package app.folio.model;

/**
 * Checked exception for an invalid folio context, thrown by AssetStreamSource's constructor.
 */
public final class FolioException extends Exception {
    public FolioException(String message) {
        super(message);
    }
}
