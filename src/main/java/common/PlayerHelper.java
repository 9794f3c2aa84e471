package common;

import android.content.Context;

import com.torraria.player.TorrariaTrackParcel;

/**
 * A player that the speakers' sequencer drives (the local player, a cast receiver or a networked
 * speaker). States are the player's codes: 1 stopped, 2 buffering, 3 playing, 4 paused, 6 error.
 */
public interface PlayerHelper {

    void play(Context context, TorrariaTrackParcel track, int seekTo);

    void stop(Context context);

    void togglePause(Context context);

    void seek(Context context, int milliseconds, boolean alreadySeeking);

    int getCurrentPosition(Context context);

    int getDuration(Context context);

    boolean isPlaying(Context context);

    int getState(Context context);

    boolean isHighBitrate(Context context);

    boolean isRadio(Context context);

    int getCurrentAudioStream(Context context);

    String getTrackName(Context context);

    String getTrackArtistName(Context context);

    String getTrackAlbumName(Context context);

    String getTrackAlbumArtSource(Context context);

    String getTrackId(Context context);

    void duck(Context context, boolean isDucked);

    void setAudioLevel(Context context, float channelAudioLevel);

    void pause(Context context);

    void unpause(Context context);
}
