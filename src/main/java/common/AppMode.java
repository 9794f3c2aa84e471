package common;

/**
 * The mode the app runs in: the normal app, car mode or kids mode. Each screen names the modes it
 * may run in.
 */
public enum AppMode {
    NORMAL,
    CAR,
    KIDS
}
