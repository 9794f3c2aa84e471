// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

public class NotificationAction {

    private String action;
    private int iconResId;
    private String contentDescription;

    public String getAction() {
        return action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public static class Builder {
        private final NotificationAction notificationAction = new NotificationAction();

        public Builder setAction(String action) {
            notificationAction.action = action;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            notificationAction.iconResId = iconResId;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            notificationAction.contentDescription = contentDescription;
            return this;
        }

        public NotificationAction build() {
            return notificationAction;
        }
    }
}
