package o;

import common.InboxDetailCallback;

/** The inbox screen: it opens the list's messages and hosts their detail. */
public interface InboxListener extends InboxSource, InboxDetailCallback {
}
