package app.folio.model;

import java.util.List;

/**
 * Finds pamphlets for an id and a list of tags.
 */
public interface PamphletRepository {
    List<Pamphlet> findPamphlets(String id, List<String> tags);
}
