/*
 * Builds a fixed sample TestSession in which only the id, state, start time and presence of a
 * result vary. Every other time is derived from timeStarted: resolved 600000 ms later, expired
 * 1800000 ms later and the result read 900000 ms later, so a start of 1000 gives 601000, 1801000
 * and 901000.
 */
package app;

import app.pipeline.session.JobState;
import app.pipeline.session.ProvisionMode;
import app.pipeline.session.SessionType;
import app.pipeline.session.TestSession;
import app.pipeline.session.VerificationMode;

import java.util.Date;
import java.util.Map;

/** Builds the sessions that the tests and the example save. */
public final class Sessions {
    private Sessions() {
    }

    public static TestSession sample(String sessionId, JobState state, long timeStarted, boolean withResult) {
        TestSession.Configuration configuration = new TestSession.Configuration(SessionType.TWO_PHASE,
                ProvisionMode.TEST_PROFILE, VerificationMode.BLIND, "profile-1", "first flavor", "second flavor",
                "session-out", "result-out", null, "context", Map.of("flag", "on"));
        // With withResult false the result is null, so the DAO writes no result row and it comes
        // back null.
        TestSession.TestResult result = withResult ? new TestSession.TestResult(new Date(timeStarted + 900_000),
                "main.png", Map.of("main", "main.png"), Map.of("line", "pos"), Map.of("line", "neg")) : null;
        return new TestSession(sessionId, state, "profile-1", configuration, new Date(timeStarted),
                new Date(timeStarted + 600_000), new Date(timeStarted + 1_800_000), result,
                new TestSession.Metrics(Map.of("duration", "42")));
    }
}
