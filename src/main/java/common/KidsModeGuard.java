package common;

/**
 * Whether kids mode's guard is on: it is paused while the exit dialog is open and resumes when the
 * dialog closes with kids mode still on.
 */
public final class KidsModeGuard {

    private static boolean active = true;

    private KidsModeGuard() {
    }

    public static void resume() {
        active = true;
    }
}
