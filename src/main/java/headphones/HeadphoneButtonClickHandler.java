package headphones;

import android.content.Intent;
import android.view.KeyEvent;

import com.torraria.player.ActionDispatcher;

import player.PlayerManager;

/**
 * The headset's one button on the app's player: the presses of one burst are counted, one toggles
 * play and pause, two skip to the next track and three or more go back, as the playback service's
 * media button receiver counts them.
 */
public class HeadphoneButtonClickHandler {

    private final PlayerManager playerManager;
    private final ActionDispatcher dispatcher = new ActionDispatcher();

    public HeadphoneButtonClickHandler(PlayerManager playerManager) {
        this.playerManager = playerManager;
        dispatcher.setListener(count -> {
            if (count == 1) {
                playerManager.togglePlayPause();
            } else if (count == 2) {
                playerManager.next(true);
            } else {
                playerManager.previous(false);
            }
        });
    }

    /**
     * Takes the headset hook and play/pause keys (counted on their release); any other event is
     * left to the session's default handling (false).
     */
    public boolean handleMediaButtonEvent(Intent mediaButtonEvent) {
        KeyEvent event = mediaButtonEvent == null ? null
                : (KeyEvent) mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dispatcher.start();
        }
        return true;
    }
}
