/*
 * Five statuses; TestSession.currentStatus returns four of them, never LOADING.
 */
package app.pipeline.session;

public enum SessionStatus {
    LOADING, PREPARING, RESOLVING, READABLE, EXPIRED;
}
