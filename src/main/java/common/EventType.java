package common;

/**
 * The app-mode events that analytics reports.
 */
public enum EventType {
    KIDS_EXIT
}
