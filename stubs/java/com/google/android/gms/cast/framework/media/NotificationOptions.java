// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    private NotificationActionsProvider notificationActionsProvider;
    private String targetActivityClassName;

    public NotificationActionsProvider getNotificationActionsProvider() {
        return notificationActionsProvider;
    }

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setNotificationActionsProvider(NotificationActionsProvider provider) {
            options.notificationActionsProvider = provider;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
