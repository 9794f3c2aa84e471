// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

import android.content.Context;

import java.util.List;

public abstract class NotificationActionsProvider {

    private final Context applicationContext;

    public NotificationActionsProvider(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public abstract List<NotificationAction> getNotificationActions();

    public abstract int[] getCompactViewActionIndices();
}
