// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/** Turns the cast notification's actions into calls on the current session's media client. */
public class MediaIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";
    public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        CastSession session = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
            if (session != null) {
                session.getRemoteMediaClient().togglePlayback();
            }
        } else if (ACTION_STOP_CASTING.equals(action)) {
            CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
        } else {
            onReceiveOtherAction(context, action, intent);
        }
    }

    protected void onReceiveOtherAction(Context context, String action, Intent intent) {
    }
}
