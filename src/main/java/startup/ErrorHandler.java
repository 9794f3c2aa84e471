package startup;

import com.zentevio.util.Logger;

/**
 * Handles an exception that no code caught: logs it with the app notifier's prefix, then hands it
 * to the handler that was installed before, which ends the process as usual.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previous;
    private String prefix = "";

    public void install(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Logger.error(prefix + "Uncaught", "Uncaught exception in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
