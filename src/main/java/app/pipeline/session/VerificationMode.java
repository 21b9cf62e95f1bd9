/*
 * Five verification modes, held in the Configuration.classifierMode field.
 */
package app.pipeline.session;

public enum VerificationMode {
    NONE, BLIND,
    PRE_POPULATE, CHECK_YOUR_WORK, AUTHORITY;
}
