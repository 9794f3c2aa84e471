/*
 * Implements PlayerHelper over the app player's PlayerManager, which is looked up through
 * DependenciesManager on each call rather than held. Commands that change playback, such as play,
 * stop, pause, seek and volume, go through onMain so they run on the main thread. The getters read
 * the manager directly on the caller's thread. The track parcel given to play is not used: what
 * plays is the manager's current track.
 */
package common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.torraria.player.TorrariaTrackParcel;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import player.PlayerManager;

/**
 * The phone's own player as a player helper (TorrariaPlayerHelperController's LOCAL): the app player's
 * PlayerManager, which plays the current track of its queue. Its commands run on the player's (main) thread:
 * the speakers' controller calls from its own.
 */
public class LocalPlayerHelper implements PlayerHelper {

    /**
     * This is fetched on every call, so each command reaches whichever player the dependencies
     * hold at that moment.
     */
    private static PlayerController controller() {
        return DependenciesManager.get().getPlayer();
    }

    private static PlayerManager manager() {
        return controller().getPlayerManager();
    }

    /**
     * On the main looper the command runs at once, so its effect is done when the call returns.
     * From any other thread it is posted, and the caller returns before it runs.
     */
    private static void onMain(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    /** Plays the queue's current track from seekTo. */
    @Override
    public void play(Context context, TorrariaTrackParcel track, int seekTo) {
        onMain(() -> {
            // The seek comes before resume, so playback starts at seekTo and not at the old
            // position.
            manager().seekTo(seekTo);
            manager().resume();
        });
    }

    /** Stops the phone's sound; its queue stays (the screens keep showing the track). */
    @Override
    public void stop(Context context) {
        onMain(() -> manager().pause());
    }

    @Override
    public void togglePause(Context context) {
        onMain(() -> manager().togglePlayPause());
    }

    @Override
    public void seek(Context context, int milliseconds, boolean alreadySeeking) {
        // alreadySeeking is ignored: every call issues its own seek.
        onMain(() -> manager().seekTo(milliseconds));
    }

    @Override
    public int getCurrentPosition(Context context) {
        // The manager's values are cast to int here and in getDuration. The cast is exact only up
        // to 2^31 - 1 ms, about 24.8 days.
        return (int) manager().getTrackProgressMillis();
    }

    @Override
    public int getDuration(Context context) {
        return (int) manager().getDurationMillis();
    }

    @Override
    public boolean isPlaying(Context context) {
        return manager().getPlayerState() == PlayerState.PLAYING;
    }

    /** 1 stopped, 2 buffering, 3 playing, 4 paused. */
    @Override
    public int getState(Context context) {
        PlayerState state = manager().getPlayerState();
        // Any state other than PLAYING, PAUSED or LOADING counts as stopped (1). For example,
        // LOADING gives 2.
        return state == PlayerState.PLAYING ? 3 : state == PlayerState.PAUSED ? 4 : state == PlayerState.LOADING ? 2 : 1;
    }

    /** The stream that plays is the high-quality one (320 kbps or more). */
    @Override
    public boolean isHighBitrate(Context context) {
        // For example, a 256 stream reports false and a 320 stream reports true.
        return controller().getTrackBitrate() >= 320;
    }

    @Override
    public boolean isRadio(Context context) {
        return controller().isRadioMode();
    }

    @Override
    public int getCurrentAudioStream(Context context) {
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public String getTrackName(Context context) {
        // Each track getter here returns null while the manager has no current track.
        PlayerTrack track = manager().getCurrentTrack();
        return track == null ? null : track.trackName;
    }

    @Override
    public String getTrackArtistName(Context context) {
        PlayerTrack track = manager().getCurrentTrack();
        return track == null ? null : track.artistName;
    }

    @Override
    public String getTrackAlbumName(Context context) {
        PlayerTrack track = manager().getCurrentTrack();
        return track == null ? null : track.albumName;
    }

    @Override
    public String getTrackAlbumArtSource(Context context) {
        PlayerTrack track = manager().getCurrentTrack();
        return track == null ? null : track.imageUrl;
    }

    @Override
    public String getTrackId(Context context) {
        PlayerTrack track = manager().getCurrentTrack();
        return track == null ? null : track.trackId;
    }

    /** Ducked: a fifth of the volume. */
    @Override
    public void duck(Context context, boolean isDucked) {
        // Ducking and setAudioLevel set the same normalise factor. A later setAudioLevel replaces
        // a duck, and unducking sets 1 whatever level was set before.
        onMain(() -> manager().setVolumeNormaliseFactor(isDucked ? 0.2f : 1f));
    }

    @Override
    public void setAudioLevel(Context context, float channelAudioLevel) {
        onMain(() -> manager().setVolumeNormaliseFactor(channelAudioLevel));
    }

    @Override
    public void pause(Context context) {
        // This does the same as stop: the sound pauses and the queue stays.
        onMain(() -> manager().pause());
    }

    @Override
    public void unpause(Context context) {
        onMain(() -> manager().resume());
    }
}
