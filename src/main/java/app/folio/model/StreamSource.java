package app.folio.model;

import java.io.InputStream;

/**
 * Opens an input stream for a ref; AssetStreamSource reads from app assets.
 */
public interface StreamSource {
    InputStream openStream(String ref);
}
