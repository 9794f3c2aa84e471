/*
 * Commands travel as startService intents carrying a COMMAND string and extras, so they take
 * effect later, on the service's side. Queries instead read TorrariaPlaybackService.getPlayer()
 * directly and fall back to 1, 0 or null when it returns none. Audio level and ducking also go
 * straight to the current player and are dropped when there is none. pause and unpause are built
 * on togglePause, checking the state first so they act only in the matching state.
 */
package com.torraria.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torraria.player.mediasession.MediaBrowserProvider;

/**
 * The local player: each command is an intent to TorrariaPlaybackService, and each query reads
 * the service's current ExoPlayerWrapper (state 1 and empty answers while the service has none).
 */
public class PlaybackController implements TorrariaPlayerHelper {

    /**
     * Serves the media browser of the playback service (Android Auto); set by the app.
     */
    public static MediaBrowserProvider browserDelegate;

    /**
     * Set only by play; playWithAlarmVolume leaves it unchanged, and nothing sends it to the
     * service.
     */
    private boolean highBitrate;

    /**
     * Extras are merged after COMMAND, so a Bundle that holds the same key would replace the
     * command.
     */
    private static void send(Context context, String command, Bundle extras) {
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", command);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    private static void send(Context context, String command) {
        send(context, command, null);
    }

    @Override
    public void play(Context context, TorrariaTrackParcel track, int seekTo, boolean highBitrate) {
        // Kept here for isHighBitrate; the intent carries only the track and the start position.
        this.highBitrate = highBitrate;
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", "play");
        intent.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track);
        intent.putExtra("com.torraria.player.PLAY_FROM_POSITION", seekTo);
        context.startService(intent);
    }

    /**
     * Plays on the alarm stream, for the alarm clock.
     */
    public void playWithAlarmVolume(Context context, TorrariaTrackParcel track, int seekTo) {
        // The same intent as play plus SHOULD_USE_ALARM_VOLUME, and highBitrate keeps its previous
        // value.
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", "play");
        intent.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track);
        intent.putExtra("com.torraria.player.PLAY_FROM_POSITION", seekTo);
        intent.putExtra("com.torraria.player.SHOULD_USE_ALARM_VOLUME", true);
        context.startService(intent);
    }

    @Override
    public void stop(Context context) {
        send(context, "stop");
    }

    @Override
    public void togglePause(Context context) {
        send(context, "toggle_pause");
    }

    @Override
    public void seek(Context context, int position) {
        Bundle extras = new Bundle();
        // The target travels as an int extra under POSITION.
        extras.putInt("com.torraria.player.POSITION", position);
        send(context, "seek", extras);
    }

    @Override
    public void resetPosition(Context context) {
        // Goes through seek, so this is the same seek command with a target of 0.
        seek(context, 0);
    }

    @Override
    public void pause(Context context) {
        // Toggles only while playing (3) or buffering (2), so a paused or stopped player is not
        // started; with state 4 nothing happens.
        if (getState(context) == 3 || getState(context) == 2) {
            togglePause(context);
        }
    }

    @Override
    public void unpause(Context context) {
        // Acts only from paused (4); a stopped player (1) is not restarted, since that takes play.
        if (getState(context) == 4) {
            togglePause(context);
        }
    }

    @Override
    public int getCurrentPosition(Context context) {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        // 0 while the service has no player; otherwise the last stored position, which may lag up
        // to 500 ms while playing.
        return player == null ? 0 : player.getPosition();
    }

    @Override
    public int getDuration(Context context) {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying(Context context) {
        // Buffering (2) does not count as playing.
        return getState(context) == 3;
    }

    @Override
    public int getState(Context context) {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        // Without a player the answer is 1, stopped.
        return player == null ? 1 : player.getState();
    }

    private static TorrariaTrackParcel currentTrack() {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        return player == null ? null : player.getCurrentTrack();
    }

    @Override
    public String getTrackName(Context context) {
        return currentTrack() == null ? null : currentTrack().getTrackName();
    }

    @Override
    public String getTrackArtistName(Context context) {
        return currentTrack() == null ? null : currentTrack().getArtistName();
    }

    @Override
    public String getTrackAlbumName(Context context) {
        return currentTrack() == null ? null : currentTrack().getTrackAlbumName();
    }

    @Override
    public String getTrackAlbumArtSource(Context context) {
        return currentTrack() == null ? null : currentTrack().getAlbumArtSource();
    }

    @Override
    public String getTrackId(Context context) {
        return currentTrack() == null ? null : currentTrack().getTrackId();
    }

    @Override
    public String getTrackFormat(Context context) {
        return currentTrack() == null ? null : currentTrack().getFormat();
    }

    @Override
    public int getTrackBitrate() {
        // 0 when no track is loaded.
        return currentTrack() == null ? 0 : currentTrack().getBitrate();
    }

    @Override
    public void setAudioLevel(Context context, float level) {
        // Goes straight to the player rather than through the service; with no player the level is
        // dropped, not queued.
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        if (player != null) {
            player.setAudioLevel(level);
        }
    }

    @Override
    public void refreshCustomActions(Context context) {
        // Like the processing and earprint commands below, this only names the command; what it
        // does is up to the service.
        send(context, "refresh_custom_actions");
    }

    @Override
    public void enableEvenProcessing(Context context) {
        send(context, "even_processing_enabled");
    }

    @Override
    public void disableEvenProcessing(Context context) {
        send(context, "even_processing_disabled");
    }

    @Override
    public void applyCurrentEarPrintProfile(Context context) {
        send(context, "apply_current_earprint_profile");
    }

    @Override
    public void clearAppliedEarPrintProfile(Context context) {
        send(context, "clear_applied_earprint_profile");
    }

    @Override
    public int getCurrentAudioStream(Context context) {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        // 0 without a player; otherwise the stream type the last play chose.
        return player == null ? 0 : player.getAudioStream();
    }

    @Override
    public void duck(Context context, boolean duckOn) {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        if (player != null) {
            // Applied on the player directly, where it scales the volume to 0.2 of the level.
            player.setDucked(duckOn);
        }
    }

    @Override
    public boolean isHighBitrate(Context context) {
        return highBitrate;
    }

    @Override
    public void resetEvenProcessing(Context context) {
        send(context, "even_processing_reset");
    }

    @Override
    public void useDefaultVolume() {
        ExoPlayerWrapper player = TorrariaPlaybackService.getPlayer();
        if (player != null) {
            // 1 is the full level; ducking still scales it while on.
            player.setAudioLevel(1f);
        }
    }

    @Override
    public void onMediaBrowserError(Context context, String parentId) {
        Bundle extras = new Bundle();
        // parentId travels under ERROR_WHAT, the same key the wrapper uses for error messages.
        extras.putString("com.torraria.player.ERROR_WHAT", parentId);
        send(context, "external_error", extras);
    }
}
