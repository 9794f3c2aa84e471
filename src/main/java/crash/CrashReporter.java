package crash;

import com.zentevio.util.Logger;

/**
 * The session's error record: the signed-in user and the errors and notes that the app reports
 * while it runs, written to the log with the user they happened to.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    private volatile String user;

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        setUser(userId);
    }

    public String getUser() {
        return user;
    }

    public void log(String message) {
        Logger.info(TAG, "[" + user + "] " + message);
    }

    public void reportError(Throwable error) {
        Logger.error(TAG, "[" + user + "] reported error", error);
    }

    public void reportException(Throwable error) {
        reportError(error);
    }

    public void report(Throwable error) {
        reportError(error);
    }

    public void logException(Throwable error) {
        reportError(error);
    }

    public void logHandledException(Throwable error) {
        Logger.warn(TAG, "[" + user + "] handled exception", error);
    }
}
