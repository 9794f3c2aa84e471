package common;

import android.content.Intent;

import com.zentevio.activity.BaseActivity;

/**
 * Reads how a screen was started, as the list screens and the player ask for it: from the player
 * (its "open the container" action), from an app shortcut, or for the downloads only.
 */
public final class PlayerLauncher {

    /** Set by the player when it opens the screen of the playing content. */
    public static final String EXTRA_LAUNCHED_FROM_PLAYER = "com.prirara.activity.PlayerActivity.EXTRA_LAUNCHED_FROM_PLAYER";
    /** Set by the launcher shortcut that opens a list and plays it (util.shortcuts.Shortcut). */
    public static final String EXTRA_FROM_SHORTCUT = "playFirstTrack";

    private PlayerLauncher() {
    }

    /** True when the intent opens the downloaded content only. */
    public static boolean canHandle(Intent intent) {
        return intent != null && intent.getBooleanExtra(BaseActivity.EXTRA_DOWNLOADS_ONLY, false);
    }

    public static boolean isFromShortcut(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_SHORTCUT, false);
    }

    public static boolean isLaunchedFromPlayer(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_LAUNCHED_FROM_PLAYER, false);
    }
}
