/*
 * Handles the custom previous and next intents sent from the Cast media notification and forwards
 * them to the shared PlayerController, which is fetched from PlayerLocator on every call.
 */
package com.torraria.player.player_v2.cast;

import locator.PlayerLocator;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.media.MediaIntentReceiver;

import controller.PlayerController;

public class CastMediaReceiver extends MediaIntentReceiver {

    /**
     * CastOptionsProvider registers these two strings as notification actions.
     */
    public static String PREVIOUS_ACTION = "com.torraria.player.cast.action.PREVIOUS";
    public static String NEXT_ACTION = "com.torraria.player.cast.action.NEXT";

    private PlayerController getController() {
        return PlayerLocator.getInstance().getPlayerController();
    }


    @Override
    protected void onReceiveOtherAction(Context context, String action, Intent intent) {
        // Matches on the intent's own action, not the action parameter; any other action is
        // ignored.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(NEXT_ACTION)) {
                getController().skipToNext(true);
            } else if (intent.getAction().equals(PREVIOUS_ACTION)) {
                getController().skipToPrevious(false);
            }
        }
    }

}
