/*
 * Four job states, held in TestSession.state; ordinals follow declaration order.
 */
package app.pipeline.session;

public enum JobState {
    BUILDING, RUNNING, COMPLETE, QUEUED
}
