package appcontext;

import android.content.Context;

/**
 * Holds the application context from the application's start on, for the classes that have no
 * context of their own (settings, loggers).
 */
public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context get() {
        return context;
    }
}
