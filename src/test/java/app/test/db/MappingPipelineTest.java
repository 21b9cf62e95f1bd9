/*
 * Checks that TestSessionToDbMapper splits a TestSession into row objects and that
 * DataTestSessionMapper joins those rows back into an equal session, chaining the two with
 * ComposedMapper. When the result and metrics rows are missing, the result is null and the metrics
 * become an empty map.
 */
package app.test.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.Sessions;
import app.pipeline.ComposedMapper;
import app.pipeline.session.JobState;
import app.pipeline.session.TestSession;

import java.util.Map;

import org.junit.Test;

public class MappingPipelineTest {
    @Test
    public void sessionSplitIntoRowsAndJoinedBackIsEqual() {
        TestSession session = Sessions.sample("s-1", JobState.RUNNING, 1_000, true);

        DataTestSession rows = new TestSessionToDbMapper().apply(session);

        // The two flavor texts land in their own columns and are not swapped.
        assertEquals("first flavor", rows.config.flavorText);
        assertEquals("second flavor", rows.config.flavorTextTwo);
        assertEquals("s-1", rows.result.sessionId);
        assertEquals(session, new ComposedMapper<>(new TestSessionToDbMapper(), new DataTestSessionMapper())
                .apply(session));
    }

    @Test
    public void missingRowsBecomeNullResultAndEmptyMetrics() {
        DataTestSession rows = new TestSessionToDbMapper().apply(Sessions.sample("s-1", JobState.RUNNING, 1_000, false));
        assertNull(rows.result);

        // Passing null for result and metrics mirrors a session whose result and metrics rows do
        // not exist.
        TestSession joined = new DataTestSessionMapper().apply(new DataTestSession(rows.session, rows.config, null, null));

        assertNull(joined.result);
        // Missing metrics become an empty map rather than null.
        assertEquals(Map.of(), joined.metrics.data);
    }
}
