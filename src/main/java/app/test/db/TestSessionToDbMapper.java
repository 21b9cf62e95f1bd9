/*
 * Splits one TestSession into the four Room rows the store writes: the session row, its
 * configuration, its optional result and its metrics, bundled in a DataTestSession. Every row is
 * keyed by input.sessionId, so the parts of one session stay linked by that id when read back.
 * Field values go into the rows with no conversion.
 */
package app.test.db;

import app.pipeline.Mapper;
import app.pipeline.session.TestSession;

public final class TestSessionToDbMapper implements Mapper<TestSession, DataTestSession> {
    /**
     * The input must carry a configuration and a metrics object, because both are dereferenced
     * without a check. Only the result may be null.
     */
    @Override
    public DataTestSession apply(final TestSession input) {
        final var sessionId = input.sessionId;
        final var testSessionState = input.state;
        
        final var testProfileId = input.testProfileId;
        final var timeStartedCache = input.timeStarted;
        final var timeResolvedCache = input.timeResolved;
        final var timeExpiredCache = input.timeExpired;
        // State, profile id and the three times are passed through as they are, so nulls in the
        // input reach the session row.
        final var session = new DbTestSession(
            sessionId,
            testSessionState,
            testProfileId,
            timeStartedCache,
            timeResolvedCache,
            timeExpiredCache);

        // The configuration row takes its key from input.sessionId.
        final var configurationSessionId = input.sessionId;
        final var configuration = input.configuration;
        
        final var sessionType = configuration.sessionType;
        final var provisionMode = configuration.provisionMode;
        final var classifierMode = configuration.classifierMode;
        final var provisionModeData = configuration.provisionModeData;
        final var flavorText = configuration.flavorText;
        final var flavorTextTwo = configuration.flavorTextTwo;
        final var outputSessionTranslatorId = configuration.outputSessionTranslatorId;
        final var outputResultTranslatorId = configuration.outputResultTranslatorId;
        final var cloudworksDns = configuration.cloudworksDns;
        final var cloudworksContext = configuration.cloudworksContext;
        final var flags = configuration.flags;
        final var sessionConfiguration = new DbTestSessionConfiguration(
            configurationSessionId,
            sessionType,
            provisionMode,
            classifierMode,
            provisionModeData,
            flavorText,
            flavorTextTwo,
            outputSessionTranslatorId,
            outputResultTranslatorId,
            cloudworksDns,
            cloudworksContext,
            flags
        );

        final var resultSessionId = input.sessionId;
        final var testResult = input.result;
        DbTestSessionResult result;
        // A session without a result yields a null result row, the same null that getTestSession
        // hands back to the mapper when no result row exists.
        if (testResult != null) {
            
            final var timeRead = testResult.timeRead;
            final var mainImage = testResult.mainImage;
            final var images = testResult.images;
            final var testResults = testResult.results;
            final var classifierResults = testResult.classifierResults;
            result = new DbTestSessionResult(
                resultSessionId,
                timeRead,
                mainImage,
                images,
                testResults,
                classifierResults);
        } else {
            result = null;
        }

        final var metricsSessionId = input.sessionId;
        final var metrics = input.metrics;
        // Only the data map of the metrics is stored, alongside the session id.
        final var data = metrics.data;
        final var sessionMetrics = new DbTestSessionMetrics(
            metricsSessionId,
            data
        );

        // The holder keeps the values read at call time, which is why saveTestSession maps the
        // session again after changing its state.
        return new DataTestSession(session, sessionConfiguration, result, sessionMetrics);
    }
}
