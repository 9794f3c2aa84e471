/*
 * Contract for an analytics sink: receives events through log and identifies itself by category
 * and Type.
 */
package com.zentevio.reporting.reporters;

import analytics.AnalyticsEvent;

public interface EventReporter {

    void log(AnalyticsEvent event);

    ReporterCategory getReportCategory();

    void setUserId(String userId);

    Type getType();

    enum Type {
        LOGCAT, AMPLITUDE, BRAZE, CRASHLYTICS
    }
}
