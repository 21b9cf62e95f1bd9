/*
 * Two session types, held in the reassignable Configuration.sessionType field.
 */
package app.pipeline.session;

public enum SessionType {
    TWO_PHASE, ONE_PHASE;
}
