package app.folio.model;

import java.util.List;

/**
 * A pamphlet exposed as its list of pages.
 */
public interface Pamphlet {
    List<Page> getPages();
}
