/*
 * Three provision modes, held in the Configuration.provisionMode field.
 */
package app.pipeline.session;

public enum ProvisionMode {
    TEST_PROFILE,
    CRITERIA_SET_OR,
    CRITERIA_SET_AND;
}
