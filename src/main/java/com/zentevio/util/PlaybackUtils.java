package com.zentevio.util;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torraria.player.player_v2.model.RepeatMode;
import com.zentevio.R;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;

import com.zentevio.player.PlayerStorage;

import common.PlaybackController;
import common.PlaybackState;
import com.zentevio.widget.WidgetManager;
import downloads.DownloadPaths;

import java.util.Locale;

/**
 * Playback helpers shared by the application, sign-in and the player screens.
 */
public final class PlaybackUtils {

    private static Context appContext;

    private PlaybackUtils() {
    }

    /** Creates the folder of tracks kept for playback. */
    public static void prepare() {
        StorageUtils.createFolder(DownloadPaths.getCachedTracksFolder());
    }

    /** Keeps the application context for the helpers that need one. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Forgets the track and time to resume (after a new sign-in the old user's point is void). */
    public static void resetPlayback() {
        PlayerStorage.clearTrackAndTimeToResume();
    }

    /** Brings what shows the playback state outside the app (the home-screen widgets) up to date. */
    public static void notifyPlaybackChanged(Context context) {
        new WidgetManager(context != null ? context : appContext);
    }

    // The player screens' controls (PlayerBaseActivity). Playback states are the playback
    // service's codes: 1 stopped, 2 buffering, 3 playing, 4 paused, 6 error.

    /** The label the play/pause button shows while the player plays. */
    public static final int PAUSE_STRING_RES = R.string.player_pause;

    private static PlayerController player() {
        return com.zentevio.util.dependencies.DependenciesManager.get().getPlayer();
    }

    public static String getRepeatLabel(Context context) {
        RepeatMode mode = player().getRepeatMode();
        if (mode == RepeatMode.REPEAT_ONE) {
            return context.getString(R.string.player_repeat_one);
        }
        return context.getString(mode == RepeatMode.REPEAT_ALL ? R.string.player_repeat_all : R.string.player_repeat_off);
    }

    /** The track's length in milliseconds: the player's, once it knows it, else the track's own. */
    public static int getDuration(Context context, PlaybackController controller, Track track) {
        if (track == null) {
            return 0;
        }
        long known = player().getDurationMillis();
        return known > 0 ? (int) known : track.getDurationSeconds() * 1000;
    }

    /** The position in the track in milliseconds; 0 without a track. */
    public static int getPosition(Context context, PlaybackController controller, Track track) {
        return track == null ? 0 : (int) controller.getElapsedTime(context);
    }

    /** m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(Context context, int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Shuffle doesn't apply to a station. */
    public static void toggleShuffle(Context context, PlaybackState state) {
        if (!state.isRadio()) {
            player().toggleShuffleMode();
        }
    }

    public static void toggleRepeat(Context context, PlaybackState state) {
        player().toggleRepeatMode();
    }

    /** Pauses or resumes; with nothing to play it does nothing. */
    public static void togglePlayback(Context context, PlaybackController controller, PlaybackState state) {
        if (state.getCurrentTrack() != null) {
            player().togglePlayPause();
        }
    }

    public static boolean isPlayPauseEnabled(int state, PlaybackState playbackState) {
        return playbackState.getCurrentTrack() != null;
    }

    /** While the track loads the progress shows in place of the button. */
    public static void updatePlayPauseView(int state, TextView button, ProgressBar loading) {
        boolean loadingNow = state == 2;
        loading.setVisibility(loadingNow ? View.VISIBLE : View.INVISIBLE);
        button.setVisibility(loadingNow ? View.INVISIBLE : View.VISIBLE);
    }

    public static String getPlayPauseLabel(int state, PlaybackState playbackState) {
        Context context = appContext != null ? appContext : appcontext.ContextHolder.get();
        return context.getString(state == 3 || state == 2 ? PAUSE_STRING_RES : R.string.player_play);
    }
}
