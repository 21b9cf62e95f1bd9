package app.folio.model;

/**
 * An outcome with an id that is matched against recorded results, plus a display name.
 */
public interface DiagnosticOutcome {
    String getId();

    String getReadableName();
}
