package applog;

import logsinks.LogSink;

/**
 * Holds the sink that com.zentevio.util.Logger writes its lines to; the application sets it at
 * start. Until then the lines go to logcat.
 */
public final class LogSetup {

    private static volatile LogSink sink = new LogSink();

    private LogSetup() {
    }

    public static void setSink(LogSink logSink) {
        sink = logSink != null ? logSink : new LogSink();
    }

    public static LogSink getSink() {
        return sink;
    }
}
