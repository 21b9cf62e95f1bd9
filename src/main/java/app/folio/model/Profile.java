package app.folio.model;

import app.pipeline.session.TestSession;

import java.util.Collection;

/**
 * A profile with identity, timing values, tags and result profiles, plus a check of whether a test
 * result matches it.
 */
public interface Profile {
    String getId();

    String getReadableName();

    String getResourceId();

    int getTimeToExpire();

    int getTimeToResolve();

    Collection<String> getTags();

    Collection<ResultProfile> getResultProfiles();

    boolean matchesResult(TestSession.TestResult result);
}
