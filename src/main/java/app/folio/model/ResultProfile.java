package app.folio.model;

import java.util.Collection;

/**
 * A result id with a display name and its allowed outcomes.
 */
public interface ResultProfile {
    Collection<DiagnosticOutcome> getOutcomes();

    String getId();

    String getReadableName();
}
