/*
 * Stores the inbox and push-notification opt-ins as Y or N strings so they round-trip through Gson
 * JSON, while callers use only booleans. The constructor and setters write uppercase Y or N. The
 * getters compare without regard to case, so a parsed y counts as opted in. Any other value,
 * including a field missing from the JSON and left null, counts as opted out.
 */
package com.zentevio.notification;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class NotificationSettings {
    private static final String NO = "N";
    private static final String YES = "Y";

    private String optInInbox;

    private String optInPushNotifications;

    public NotificationSettings(boolean pushNotifications, boolean inBox) {
        this.optInPushNotifications = pushNotifications ? YES : NO;
        this.optInInbox = inBox ? YES : NO;
    }

    public static NotificationSettings createDefault() {
        return new NotificationSettings(true, true);
    }

    /**
     * Gson returns null here for null or empty input rather than a default instance.
     */
    public static NotificationSettings fromJSONString(String JSONString) {
        return new Gson().fromJson(JSONString, NotificationSettings.class);
    }

    public String getJSONString() {
        return new Gson().toJson(this);
    }

    public boolean isOptInInbox() {
        return YES.equalsIgnoreCase(this.optInInbox);
    }

    public boolean isOptInPushNotifications() {
        return YES.equalsIgnoreCase(this.optInPushNotifications);
    }

    public void setOptInInbox(boolean optInInbox) {
        this.optInInbox = optInInbox ? YES : NO;
    }

    public void setOptInPushNotifications(boolean optInPushNotifications) {
        this.optInPushNotifications = optInPushNotifications ? YES : NO;
    }

    @Override
    public String toString() {
        return getJSONString();
    }
}
