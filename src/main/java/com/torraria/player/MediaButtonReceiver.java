/*
 * Turns media button broadcasts into player calls and local request broadcasts. Only key-up events
 * are handled. Most keys act at once, but headset hook and play/pause hand off to a shared
 * ActionDispatcher, whose listener picks toggle pause, next or previous from the press count it
 * reports. The player and dispatcher are static, so every receiver instance shares them.
 */
package com.torraria.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;


public class MediaButtonReceiver extends BroadcastReceiver {

    private static TorrariaPlayerHelper player = new PlaybackController();
    private static final ActionDispatcher dispatcher = new ActionDispatcher();

    private class KeyActionListener implements ActionDispatcher.Listener {

        private Context context;

        public KeyActionListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAction(int count) {
            // A count of 1 toggles pause and 2 skips ahead; any other value, such as 3 or 0, goes
            // to previous.
            switch (count)  {
                case 1:
                    handleTogglePause(context);
                    break;
                case 2:
                    handleNext(context);
                    break;
                default:
                    handlePrevious(context);
                    break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press arrives as a down event and an up event, so ignoring all but ACTION_UP makes
        // one press act once.
        if(event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                handlePlayPause(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                player.stop(context);
                sendRequest(context, 7);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // When getState returns 4, the player is resumed directly; otherwise request 3 is
                // sent instead. Request 5 follows in both cases.
                if (player.getState(context) == 4) {
                    player.unpause(context);
                } else {
                    sendRequest(context, 3);
                }
                sendRequest(context, 5);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause(context);
                sendRequest(context, 4);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                handleNext(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                handlePrevious(context);
                break;
        }

        // For an ordered broadcast, this stops lower-priority receivers from also handling the
        // key.
        if(isOrderedBroadcast()) {
            abortBroadcast();
        }

    }

    /**
     * Wraps the code in a CLIENT_REQUEST intent sent through LocalBroadcastManager, so only
     * receivers registered in this app's process get it.
     */
    private static void sendRequest(Context context, int request) {

        Intent i = new Intent("com.torraria.player.CLIENT_REQUEST");
        i.putExtra("com.torraria.player.REQUEST",  request);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

    }

    private void handlePlayPause(Context context) {
        // Each press installs a fresh listener bound to the current context before starting the
        // dispatcher, so the count it reports is acted on with the latest context.
        dispatcher.setListener(new KeyActionListener(context));
        dispatcher.start();
    }

    private void handlePrevious(Context context) {
        sendRequest(context, 0);
    }

    private void handleNext(Context context) {
        sendRequest(context, 1);
    }

    private void handleTogglePause(Context context) {
        player.togglePause(context);
        sendRequest(context, 6);
    }

}
