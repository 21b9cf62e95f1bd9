/*
 * Checks ConcreteProfile.matchesResult against result maps. The profile has the lines "control"
 * and "test", each offering the outcome ids "pos" and "neg". It matches only when each line has an
 * entry whose value is one of those ids; a missing line fails, and a profile with no lines matches
 * an empty map.
 */
package app.folio.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.pipeline.session.TestSession;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConcreteProfileTest {
    private static ConcreteResultProfile line(String id) {
        // Every line built here offers the same two outcomes, pos and neg.
        return new ConcreteResultProfile(id, id, List.of(new ConcreteDiagnosticOutcome("pos", "Positive"),
                new ConcreteDiagnosticOutcome("neg", "Negative")));
    }

    private static TestSession.TestResult result(Map<String, String> results) {
        return new TestSession.TestResult(null, null, Map.of(), results, Map.of());
    }

    private final ConcreteProfile profile = new ConcreteProfile("p", "Profile", null, 15, 30,
            List.of(line("control"), line("test")), List.of());

    @Test
    public void matchesOnlyWhenEveryValueIsAnOutcomeId() {
        assertTrue(profile.matchesResult(result(Map.of("control", "pos", "test", "neg"))));
        // "invalid" is not an outcome id of the test line, so this map fails even though control
        // is fine.
        assertFalse(profile.matchesResult(result(Map.of("control", "pos", "test", "invalid"))));
    }

    @Test
    public void aMissingResultKeyFailsAndNoProfilesMatchAll() {
        // Only control is present, so the missing test line makes the match fail.
        assertFalse(profile.matchesResult(result(Map.of("control", "pos"))));
        assertTrue(new ConcreteProfile("p", "Profile", null, 15, 30, List.of(), List.of())
                .matchesResult(result(Map.of())));
    }
}
