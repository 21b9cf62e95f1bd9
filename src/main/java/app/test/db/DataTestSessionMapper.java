/*
 * Converts a DataTestSession bundle from the database layer into the pipeline's TestSession. It
 * copies identity, state and timestamps from the session row and rebuilds the nested
 * configuration, result and metrics objects from their own rows.
 */
package app.test.db;

import app.pipeline.Mapper;
import app.pipeline.session.JobState;
import app.pipeline.session.TestSession;
import java.util.Date;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class DataTestSessionMapper implements Mapper<DataTestSession, TestSession> {

    @Override
    public TestSession apply(DataTestSession input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        String sessionId = input.session.sessionId;
        JobState state = input.session.state;
        String testProfileId = input.session.testProfileId;

        // The configuration row's own sessionId is not carried over; only the session row's id
        // reaches the TestSession.
        Intrinsics.checkParameterIsNotNull(input.config, "input");
        TestSession.Configuration config = new TestSession.Configuration(input.config.sessionType, input.config.provisionMode, input.config.classifierMode, input.config.provisionModeData, input.config.flavorText, input.config.flavorTextTwo, input.config.outputSessionTranslatorId, input.config.outputResultTranslatorId, input.config.cloudworksDns, input.config.cloudworksContext, input.config.flags);
        Date timeStarted = input.session.timeStarted;
        Date timeResolved = input.session.timeResolved;
        Date timeExpired = input.session.timeExpired;
        // A missing result row yields a null TestResult rather than an empty one.
        TestSession.TestResult result = input.result != null ? new TestSession.TestResult(input.result.timeRead, input.result.mainImage, input.result.images, input.result.results, input.result.classifierResults) : null;
        // A missing metrics row becomes Metrics over a new empty HashMap, so the TestSession gets
        // a metrics object whether or not a row was stored.
        TestSession.Metrics metrics = input.metrics != null ? new TestSession.Metrics(input.metrics.data) : new TestSession.Metrics(new HashMap<>());
        return new TestSession(sessionId, state, testProfileId, config, timeStarted, timeResolved, timeExpired, result, metrics);
    }
}
