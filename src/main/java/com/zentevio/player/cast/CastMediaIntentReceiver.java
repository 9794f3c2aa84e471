/*
 * Handles intents from the Cast media notification. The superclass handles the framework's own
 * actions, and the two custom skip actions defined in CastNotificationActionsProvider are sent to
 * the PlayerController's next and previous.
 */
package com.zentevio.player.cast;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

public class CastMediaIntentReceiver extends MediaIntentReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        final String action = intent.getAction();
        // super.onReceive has already run, so an intent without an action has nothing left to
        // handle here.
        if (action == null) {
            return;
        }

        PlayerController player = DependenciesManager.get().getPlayerController();

        switch (action) {
            case CastNotificationActionsProvider.CUSTOM_ACTION_SKIP_NEXT:
                player.next(true);
                return;
            case CastNotificationActionsProvider.CUSTOM_ACTION_SKIP_PREV:
                player.previous(true);
                return;
        }
    }
}
