/*
 * Defines the Cast media notification buttons: four actions in the order skip previous,
 * play/pause, skip next and stop casting, two of which also appear in the compact view. The custom
 * skip action strings are the ones CastMediaIntentReceiver compares against, so both files must
 * change together.
 */
package com.zentevio.player.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.media.NotificationAction;
import com.google.android.gms.cast.framework.media.NotificationActionsProvider;
import com.prirara.torraria.R;

import java.util.ArrayList;
import java.util.List;

public class CastNotificationActionsProvider extends NotificationActionsProvider {

    /**
     * Package-private so that CastMediaIntentReceiver can match incoming intent actions against
     * these values.
     */
    static final String CUSTOM_ACTION_SKIP_NEXT = "custom_action_skip_next";
    static final String CUSTOM_ACTION_SKIP_PREV = "custom_action_skip_prev";

    CastNotificationActionsProvider(Context appContext) {
        super(appContext);
    }

    @Override
    public List<NotificationAction> getNotificationActions() {
        // The order of additions matters, because getCompactViewActionIndices refers to the
        // actions by their position in this list.
        List<NotificationAction> actions = new ArrayList<>();
        actions.add(createCustomAction(CUSTOM_ACTION_SKIP_PREV, R.drawable.cast_ic_notification_skip_prev));
        actions.add(createAction("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK"));
        actions.add(createCustomAction(CUSTOM_ACTION_SKIP_NEXT, R.drawable.cast_ic_notification_skip_next));
        actions.add(createAction("com.google.android.gms.cast.framework.action.STOP_CASTING"));
        return actions;
    }

    @Override
    public int[] getCompactViewActionIndices() {
        // Index 1 selects the toggle-playback action and index 3 the stop-casting action. Both
        // must stay below the list size of 4.
        return new int[]{1, 3};
    }

    private NotificationAction createAction(String actionName) {
        return new NotificationAction.Builder()
                .setAction(actionName)
                .build();
    }

    private NotificationAction createCustomAction(String actionName, int icon) {
        return new NotificationAction.Builder()
                .setAction(actionName)
                .setIconResId(icon)
                .build();
    }
}
