/*
 * Turns media button broadcasts into playback actions. onReceive reads the key event from the
 * intent and acts only on key releases. Depending on the key, it calls the shared controller
 * directly, broadcasts a numeric request code through BroadcastSender, or does both. It then
 * aborts the broadcast when it was delivered in order.
 */
package com.prirara.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import internal.PlaybackController;
import internal.DefaultPlaybackController;
import internal.BroadcastSender;

/**
 * Handler for external control on media button events.
 */
public class MediaButtonReceiver
        extends BroadcastReceiver {

    // Request codes sent with the client request broadcast.
    private static final int REQUEST_PREV = 0;
    private static final int REQUEST_NEXT = 1;
    private static final int REQUEST_PLAY = 3;
    private static final int REQUEST_PAUSE = 4;
    private static final int REQUEST_RESUME = 5;
    private static final int REQUEST_PLAY_PAUSE = 6;
    private static final int REQUEST_STOP = 7;

    // Playback state reported by the controller when playback is paused.
    private static final int STATE_PAUSED = 4;

    /**
     * Static, so one controller is shared by every receiver instance Android creates for each
     * broadcast.
     */
    private static PlaybackController controller = new DefaultPlaybackController();

    @Override
    public void onReceive(Context context, Intent intent) {

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Handling only ACTION_UP makes one press-and-release act once. Key-down events and
        // intents without a key event return here, before the abort below, so they pass on to
        // other receivers.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                controller.pause(context);
                sendRequest(context, REQUEST_PAUSE);
                break;

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                controller.playPause(context);
                sendRequest(context, REQUEST_PLAY_PAUSE);
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // If the controller reports paused (4), it resumes playback itself; otherwise
                // request 3 is broadcast instead. In both cases request 5 follows, so a paused
                // player yields play() plus 5, and any other state yields 3 then 5.
                if (controller.getState(context) == STATE_PAUSED) {
                    controller.play(context);
                } else {
                    sendRequest(context, REQUEST_PLAY);
                }
                sendRequest(context, REQUEST_RESUME);
                break;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                controller.stop(context);
                sendRequest(context, REQUEST_STOP);
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                sendRequest(context, REQUEST_NEXT);
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                sendRequest(context, REQUEST_PREV);
                break;

            default:
                break;
        }

        // abortBroadcast is only valid on ordered broadcasts. It runs for every key-up event,
        // including unhandled keys, and keeps lower-priority receivers from seeing the event.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    private static void sendRequest(
            Context context,
            int cmd) {

        // The request code travels as an int extra on this action string, sent through the
        // BroadcastSender instance for the given context.
        Intent intent = new Intent("com.prirara.player.CLIENT_REQUEST");
        intent.putExtra("com.prirara.player.REQUEST", cmd);
        BroadcastSender.getInstance(context).send(intent);
    }
}
