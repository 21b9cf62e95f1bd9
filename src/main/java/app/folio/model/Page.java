package app.folio.model;

import java.io.InputStream;

/**
 * A page that supplies text, alternative text and an image as an InputStream.
 */
public interface Page {
    String getAltText();

    InputStream openImage();

    String getText();
}
