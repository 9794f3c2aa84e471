/*
 * Gives the Cast framework its configuration: the receiver application id from CastSettings,
 * reconnection enabled, no resumption of a saved session, and media options. getCastOptions builds
 * the media options, which build the notification options, which in turn install a provider of
 * four notification actions. Notification button intents are routed to CastMediaReceiver, and a
 * tap on the notification opens FSPRouterActivity. The custom previous and next buttons take their
 * labels and icons from CastLabels and CastIcons.
 */
package com.torraria.player.player_v2.cast;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationAction;
import com.torraria.player.player_v2.cast.NotificationActionsProvider;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.torraria.player.player_v2.FSPRouterActivity;

import java.util.ArrayList;
import java.util.List;

import castsupport.CastIcons;
import castsupport.CastLabels;
import castsupport.CastSettings;

public class CastOptionsProvider implements OptionsProvider {
    @NonNull
    @Override
    public CastOptions getCastOptions(@NonNull Context context) {

        // A new options object is built on each call, and the media and notification options
        // inside it are rebuilt with it.
        return new CastOptions.Builder()
                .setReceiverApplicationId(CastSettings.getInstance().getReceiverApplicationId())
                .setCastMediaOptions(buildMediaOptions(context))
                .setEnableReconnectionService(true)
                .setResumeSavedSession(false)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(@NonNull Context context) {
        // Returning null adds no session providers beyond the framework's own.
        return null;
    }


    private CastMediaOptions buildMediaOptions(Context context) {

        // Naming CastMediaReceiver here is what lets the custom previous and next notification
        // actions reach its onReceiveOtherAction.
        return new CastMediaOptions.Builder()
                .setNotificationOptions(buildNotificationOptions(context))
                .setMediaIntentReceiverClassName(CastMediaReceiver.class.getName())
                .build();
    }

    private NotificationOptions buildNotificationOptions(Context context) {
        return new NotificationOptions.Builder()
                .setNotificationActionsProvider(new CastNotificationActionsProvider(context))
                .setTargetActivityClassName(FSPRouterActivity.class.getName())
                .build();
    }

    /**
     * Supplies the notification buttons; the index array and the action list must stay in step.
     */
    private static class CastNotificationActionsProvider extends NotificationActionsProvider {
        CastNotificationActionsProvider(Context context) {
            super(context);
        }

        @Override
        public int[] getCompactViewActionIndices() {
            // Indices point into the list from getNotificationActions: 1 is toggle playback and 3
            // is stop casting, so the compact view shows only those two buttons.
            return new int[]{1, 3};
        }

        @Override
        public List getNotificationActions() {
            List<NotificationAction> notificationActions = new ArrayList<>();
            // List order fixes the meaning of the compact-view indices; inserting or moving an
            // entry changes which buttons the compact view shows.
            notificationActions.add(createLabeledAction(CastMediaReceiver.PREVIOUS_ACTION,
                    CastLabels.previous, CastIcons.previous));
            // The framework's own actions are built with the action string alone, without a
            // content description or icon.
            notificationActions.add(createAction("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK"));
            notificationActions.add(createLabeledAction(CastMediaReceiver.NEXT_ACTION,
                    CastLabels.next, CastIcons.next));
            notificationActions.add(createAction("com.google.android.gms.cast.framework.action.STOP_CASTING"));
            return notificationActions;
        }

        /**
         * Resolves the description through the application context from the parent provider, so
         * resourceId must name a string resource.
         */
        private NotificationAction createLabeledAction(String action, int resourceId, int iconResId) {
            return new NotificationAction.Builder()
                    .setAction(action)
                    .setContentDescription(getApplicationContext().getString(resourceId))
                    .setIconResId(iconResId)
                    .build();
        }

        private NotificationAction createAction(String action) {
            return new NotificationAction.Builder()
                    .setAction(action)
                    .build();
        }


    }
}
