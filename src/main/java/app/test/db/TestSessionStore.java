/*
 * Declares the persistence operations for test sessions: listing all, saving, loading by id,
 * checking existence and appending trace events.
 */
package app.test.db;

import app.pipeline.session.TestSession;
import app.pipeline.session.TestSessionTraceEvent;

import java.util.List;

public interface TestSessionStore {

    List<TestSession> getAllTestSessions();

    void saveTestSession(TestSession testSession);

    TestSession getTestSession(String sessionId);

    void addEvent(TestSessionTraceEvent event);

    boolean hasTestSession(String sessionId);
}
