package app.work;

import app.pipeline.session.TestSession;

/**
 * Takes the sessions that are ready for processing. The app hands its own to RoomTestSessionStore,
 * which queues each COMPLETE session here already marked QUEUED.
 */
public interface WorkCoordinator {
    void queueTestSession(TestSession testSession, boolean flag);
}
