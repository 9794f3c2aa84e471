/*
 * Writes each analytics event's toString text to Logger under the LogcatEventReporter tag, in the
 * DEFAULT category; user ids are ignored.
 */
package com.zentevio.reporting.reporters;

import analytics.AnalyticsEvent;

import com.zentevio.util.Logger;

public class LogcatEventReporter implements EventReporter {

    /**
     * The field is private and assigned only here, so log always takes the INFO branch. Each
     * LogLevel has its own case, so no level is left without output.
     */
    private LogLevel logLevel = LogLevel.INFO;

    @Override
    public void log(AnalyticsEvent event) {
        switch (logLevel) {
            case INFO:
                Logger.info("LogcatEventReporter", event.toString());
                break;
            case DEBUG:
                Logger.debug("LogcatEventReporter", event.toString());
                break;
            case WARN:
                Logger.warn("LogcatEventReporter", event.toString());
                break;
            case ERROR:
                Logger.error("LogcatEventReporter", event.toString());
                break;
        }
    }

    @Override
    public ReporterCategory getReportCategory() {
        return ReporterCategory.DEFAULT;
    }

    /**
     * The id is discarded; logged lines carry only the event text.
     */
    @Override
    public void setUserId(String userId) {
        //noop
    }

    @Override
    public Type getType() {
        return Type.LOGCAT;
    }

    private enum LogLevel {
        INFO, DEBUG, WARN, ERROR
    }
}
