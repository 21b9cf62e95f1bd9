/*
 * Checks currentStatus against timestamps placed relative to now. Offsets in hours: started -1,
 * resolved +1 and expired +2 give RESOLVING; past resolved but before expired gives READABLE; past
 * expired gives EXPIRED. Missing timestamps pick their own branch.
 */
package app.pipeline.session;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class TestSessionStatusTest {
    private static final long HOUR = 3_600_000;

    /**
     * Every time is at least an hour from now, so the moment between building the session and
     * calling currentStatus cannot change the result.
     */
    private static SessionStatus status(Long started, Long resolved, Long expired) {
        long now = System.currentTimeMillis();
        return new TestSession("s", JobState.RUNNING, "p", null, started == null ? null : new Date(now + started),
                resolved == null ? null : new Date(now + resolved), expired == null ? null : new Date(now + expired),
                null, null).currentStatus();
    }

    @Test
    public void statusFollowsTheTimestampsAndTheClock() {
        assertEquals(SessionStatus.RESOLVING, status(-HOUR, HOUR, 2 * HOUR));
        assertEquals(SessionStatus.READABLE, status(-2 * HOUR, -HOUR, HOUR));
        assertEquals(SessionStatus.EXPIRED, status(-3 * HOUR, -2 * HOUR, -HOUR));
    }

    @Test
    public void missingTimestampsDecideTheirOwnBranch() {
        // A null start gives PREPARING even though the resolve and expiry times have already
        // passed.
        assertEquals(SessionStatus.PREPARING, status(null, -2 * HOUR, -HOUR));
        // With no resolve time the session stays RESOLVING, whatever the expiry.
        assertEquals(SessionStatus.RESOLVING, status(-HOUR, null, null));
        // With no expiry time a resolved session stays READABLE.
        assertEquals(SessionStatus.READABLE, status(-2 * HOUR, -HOUR, null));
    }
}
