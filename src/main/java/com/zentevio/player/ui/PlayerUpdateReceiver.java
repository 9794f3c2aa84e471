/*
 * Turns player broadcast intents into PlayerUpdateListener calls. register listens on two
 * channels: the LocalBroadcastManager for state and track changes, and the given Context for
 * track, queue, button, progress and endless actions. onReceive maps each action to one callback.
 * The isRegistered flag, guarded by the synchronized register and unregister, makes repeated calls
 * do nothing, so both registrations are always added and removed together.
 */
package com.zentevio.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PlayerUpdateReceiver extends BroadcastReceiver {

    PlayerUpdateListener playerUpdateListener;

    private boolean isRegistered = false;

    /**
     * A null listener is replaced by the no-op EMPTY, so onReceive never needs a null check.
     */
    public PlayerUpdateReceiver(PlayerUpdateListener listener) {
        if(listener == null) {
            listener = PlayerUpdateListener.EMPTY;
        }

        this.playerUpdateListener = listener;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case "com.torraria.player.STATE_CHANGE":
                // A missing state extra arrives as -1.
                int newState = intent.getIntExtra("com.torraria.player.STATE_NAME", -1);
                playerUpdateListener.onPlayerStateChanged(newState);
                break;
            case "com.prirara.TRACK_CHANGED":
                playerUpdateListener.onTrackChanged();
                break;
            // Queue changes go to the same callback as track changes; unlisted actions match no
            // case and are ignored.
            case "com.prirara.QUEUE_CHANGED":
                playerUpdateListener.onTrackChanged();
                break;
            case "com.prirara.PREVIOUS_BUTTON_CHANGED":
                playerUpdateListener.onPreviousButtonChanged();
                break;
            case "com.prirara.NEXT_BUTTON_CHANGED":
                playerUpdateListener.onNextButtonChanged();
                break;
            case "com.prirara.UPDATE_PROGRESS_BAR":
                playerUpdateListener.onUpdateProgressBar();
                break;
            case "com.prirara.SWITCHING_TO_ENDLESS":
                playerUpdateListener.onSwitchingToEndless();
                break;
        }
    }

    public synchronized void register(Context context) {
        if (isRegistered) {
            return;
        }
        isRegistered = true;

        IntentFilter smartplayerfilter = new IntentFilter(
                "com.torraria.player.STATE_CHANGE");
        // TRACK_CHANGED is registered on both channels, so a track change sent on either one
        // reaches onTrackChanged.
        smartplayerfilter.addAction( "com.prirara.TRACK_CHANGED" );
        LocalBroadcastManager.getInstance(context).registerReceiver(
                this, smartplayerfilter);

        IntentFilter playeractions = new IntentFilter();
        playeractions.addAction("com.prirara.TRACK_CHANGED");
        playeractions.addAction("com.prirara.QUEUE_CHANGED");
        playeractions.addAction("com.prirara.PREVIOUS_BUTTON_CHANGED");
        playeractions.addAction("com.prirara.NEXT_BUTTON_CHANGED");
        playeractions.addAction("com.prirara.UPDATE_PROGRESS_BAR");
        playeractions.addAction("com.prirara.SWITCHING_TO_ENDLESS");
        context.registerReceiver(this, playeractions);
    }

    public synchronized void unregister(Context context) {
        if (!isRegistered) {
            return;
        }
        isRegistered = false;

        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context.unregisterReceiver(this);
    }
}
