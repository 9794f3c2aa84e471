package logsinks;

import android.util.Log;

/**
 * Where the app's log lines go: logcat.
 */
public class LogSink {

    public void write(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
