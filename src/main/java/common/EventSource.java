package common;

/** The screen that an analytics event comes from. */
public enum EventSource {
    SETTINGS
}
