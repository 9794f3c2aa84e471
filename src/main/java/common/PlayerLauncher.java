package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.BaseActivity;
import com.zentevio.player.components.PlayerScreenLauncher;

/**
 * Opens the player screen (the screens call it under several names: launchPlayer, launch, open,
 * start), and reads how a screen was started: from the player (its "open the container" action),
 * from an app shortcut, or for the downloads only.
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

    /** Opens the full-screen player (PlayerScreenLauncher's "show now playing" broadcast). */
    public static void launchPlayer(Context context) {
        new PlayerScreenLauncher().launchPlayerScreen();
    }

    public static void launch(Context context) {
        launchPlayer(context);
    }

    public static void open(Context context) {
        launchPlayer(context);
    }

    public static void start(Context context) {
        launchPlayer(context);
    }

    private static java.lang.ref.WeakReference<android.app.Activity> playerScreen;

    /**
     * A player screen (full, car, kids, live radio) calls it in onCreate, after BaseActivity's: it is
     * the current screen then. One player screen stands at a time, so the one opened before it closes.
     */
    public static void onPlayerCreated() {
        android.app.Activity created = BaseActivity.getCurrentActivity();
        android.app.Activity previous = playerScreen == null ? null : playerScreen.get();
        if (previous != null && previous != created && !previous.isFinishing()) {
            previous.finish();
        }
        playerScreen = new java.lang.ref.WeakReference<>(created);
    }
}
