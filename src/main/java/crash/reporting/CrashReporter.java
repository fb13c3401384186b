/*
 * Turns on crash-related handlers at startup, but only when SdkConfig reports instrumentation
 * enabled. init registers callbacks for the crash, error and ANR report features with
 * FeatureManager.checkFeature; each callback takes a boolean and enables its handler only when
 * that is true. Crash shield and thread-check handling are switched on only inside the
 * crash-report callback, so they also need crash reporting to be enabled.
 */
package crash.reporting;

import anr.AnrHandler;
import crashhandler.CrashHandler;
import errorreport.ErrorReportHandler;
import features.FeatureManager;
import sdk.SdkConfig;
import shield.CrashShieldHandler;
import threadcheck.ThreadCheckHandler;

public final class CrashReporter {

    public static final CrashReporter INSTANCE;
    private CrashReporter() {
    }

    public static final void init() {
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
        if (SdkConfig.isInstrumentationEnabled()) {
            FeatureManager featureManager = FeatureManager.INSTANCE;
            FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, CrashReporter::initCrashReport);
            FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, CrashReporter::initErrorReport);
            FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, CrashReporter::initAnrReport);
        }

    }

    private static final void initCrashReport(boolean enabled) {
        if (enabled) {
            CrashHandler.Companion.enable();
            FeatureManager featureManager = FeatureManager.INSTANCE;
            // ShieldAnalyzer and CrashShieldHandler are enabled together, and only when the
            // CrashShield feature is also on.
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                ShieldAnalyzer shieldAnalyzer = ShieldAnalyzer.INSTANCE;
                ShieldAnalyzer.enable();
                CrashShieldHandler crashShieldHandler = CrashShieldHandler.INSTANCE;
                CrashShieldHandler.enable();
            }

            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler threadCheckHandler = ThreadCheckHandler.INSTANCE;
                ThreadCheckHandler.enable();
            }
        }

    }

    private static final void initErrorReport(boolean enabled) {
        if (enabled) {
            ErrorReportHandler errorReportHandler = ErrorReportHandler.INSTANCE;
            ErrorReportHandler.enable();
        }

    }

    private static final void initAnrReport(boolean enabled) {
        if (enabled) {
            AnrHandler anrHandler = AnrHandler.INSTANCE;
            AnrHandler.enable();
        }

    }

    static {
        // INSTANCE is the only instance, built here because the constructor is private.
        CrashReporter instance = new CrashReporter();
        INSTANCE = instance;
    }
}
