package startup;

import android.os.SystemClock;

import com.zentevio.util.Logger;

/**
 * Times the app's start: begin() when the application is created, markStart() when the start
 * screen opens; the time between the two goes to the log.
 */
public final class StartupFlags {

    private static long beginTime = -1L;
    private static long startTime = -1L;

    private StartupFlags() {
    }

    public static void begin() {
        beginTime = SystemClock.elapsedRealtime();
        startTime = -1L;
    }

    public static void markStart() {
        startTime = SystemClock.elapsedRealtime();
        if (beginTime >= 0) {
            Logger.info("StartupFlags", "start screen reached " + (startTime - beginTime) + " ms after the application was created");
        }
    }

    /** Milliseconds from begin() to markStart(), or -1 while either is missing. */
    public static long getStartupMillis() {
        return beginTime >= 0 && startTime >= 0 ? startTime - beginTime : -1L;
    }
}
