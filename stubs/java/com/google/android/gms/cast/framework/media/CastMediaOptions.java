// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    private String mediaIntentReceiverClassName;
    private NotificationOptions notificationOptions;

    public String getMediaIntentReceiverClassName() {
        return mediaIntentReceiverClassName;
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setMediaIntentReceiverClassName(String className) {
            options.mediaIntentReceiverClassName = className;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
