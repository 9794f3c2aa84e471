/*
 * Process-wide singleton that keeps the current error handler and log prefix, installing the
 * handler again whenever the prefix changes.
 */
package notifier;

import startup.ErrorHandler;

/**
 * Installs the app's handler for uncaught errors; the prefix tags what it logs.
 */
public final class AppNotifier {

    private static final AppNotifier INSTANCE = new AppNotifier();

    private ErrorHandler errorHandler;
    private String prefix = "";

    private AppNotifier() {
    }

    public static AppNotifier getInstance() {
        return INSTANCE;
    }

    public void setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
        // Installs at once with the current prefix; the handler must not be null.
        handler.install(prefix);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        if (errorHandler != null) {
            errorHandler.install(this.prefix);
        }
    }
}
