package com.zentevio.util;

/**
 * Whether the plan offers run in debug mode (a debuggable build); the application sets it at start.
 */
public final class PlanOption {

    private static boolean debug;

    private PlanOption() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
