/*
 * Stand-in for the marketing push SDK's message class (the SDK isn't served and isn't rebuilt here):
 * one push as its extras bundle, with only the members the app calls, under the names it calls them.
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** The extra that holds the push's actions as a JSON object (e.g. {"^p": url} for a landing page). */
    public static final String EXTRA_ACTIONS = "actions";
    /** The extra that names the inbox message that the push announces. */
    public static final String EXTRA_INBOX_MESSAGE_ID = "inboxMessageId";

    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : new Bundle(extras);
    }

    /** The push's extras (ACTION, CONTENT_ID, CAMPAIGN_ID, ...). */
    public Bundle ʼ() {
        return extras;
    }

    /** The push's actions as JSON text, or null when it has none. */
    public String ʽ() {
        return extras.getString(EXTRA_ACTIONS);
    }

    /** The id of the inbox message that the push announces, or null. */
    public String ˏ() {
        return extras.getString(EXTRA_INBOX_MESSAGE_ID);
    }
}
