package common;

/** The screen that hosts an inbox message's detail (InboxActivity). */
public interface InboxDetailCallback {
}
