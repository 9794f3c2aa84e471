/*
 * Declares the commands and queries the app's sequencer uses on a player, so the local service and
 * a cast receiver can be driven the same way. All methods but getTrackBitrate and useDefaultVolume
 * take a Context.
 */
package com.torraria.player;

import android.content.Context;

/**
 * A player that the app's sequencer drives: the local playback service (PlaybackController) or a
 * cast receiver. States are the player's own codes: 1 stopped, 2 buffering, 3 playing, 4 paused,
 * 6 error.
 */
public interface TorrariaPlayerHelper {

    /**
     * seekTo is the position in milliseconds at which playback starts.
     */
    void play(Context context, TorrariaTrackParcel track, int seekTo, boolean highBitrate);

    void stop(Context context);

    void togglePause(Context context);

    void seek(Context context, int position);

    void resetPosition(Context context);

    /**
     * pause and unpause set one direction, while togglePause flips the current one.
     */
    void pause(Context context);

    void unpause(Context context);

    int getCurrentPosition(Context context);

    int getDuration(Context context);

    boolean isPlaying(Context context);

    /**
     * Gives one of the codes listed on this interface, e.g. 4 while paused.
     */
    int getState(Context context);

    String getTrackName(Context context);

    String getTrackArtistName(Context context);

    String getTrackAlbumName(Context context);

    String getTrackAlbumArtSource(Context context);

    String getTrackId(Context context);

    String getTrackFormat(Context context);

    int getTrackBitrate();

    void setAudioLevel(Context context, float level);

    void refreshCustomActions(Context context);

    void enableEvenProcessing(Context context);

    void disableEvenProcessing(Context context);

    void applyCurrentEarPrintProfile(Context context);

    void clearAppliedEarPrintProfile(Context context);

    int getCurrentAudioStream(Context context);

    /**
     * duckOn true lowers the volume; false restores it.
     */
    void duck(Context context, boolean duckOn);

    boolean isHighBitrate(Context context);

    void resetEvenProcessing(Context context);

    void useDefaultVolume();

    void onMediaBrowserError(Context context, String parentId);
}
