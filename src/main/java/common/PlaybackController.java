package common;

import android.content.Context;

/**
 * The player as the older player screens drive it. Playback states are the playback service's
 * codes: 1 stopped, 2 buffering, 3 playing, 4 paused, 6 error.
 */
public interface PlaybackController extends PlaybackState {

    int getPlaybackState(Context context);

    /** The position in the current track, in milliseconds. */
    long getElapsedTime(Context context);

    /** Stops a playback that is still loading. */
    void cancelLoading(Context context);

    boolean canSeek(Context context);

    /** The user starts dragging the seek bar. */
    void beginSeek(Context context);

    /** The user lets go of the seek bar; it seeks only when beginSeek began the drag. */
    void seekTo(Context context, int positionMillis, boolean tracking);

    void skipNext(boolean playWhenReady);

    void skipPrevious(boolean force);

    /** Drops a pending run of the screen's update task. */
    void removeListener(Runnable listener);

    void playStationById(String stationId);

    /** The station of this id (RadioHomeActivity's form of playStationById). */
    void playStation(String stationId);

    // The station screens' plays (o.StationPlayer does them).

    void playStation(com.zentevio.content.ContentStation station);

    void playTracks(com.zentevio.player.playcontext.PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                    java.util.List<com.zentevio.content.Track> initialTracks, boolean refreshCache,
                    String startPlayingOriginSourceType, Runnable playbackRunnable, String stationId, String stationName);

    void play(String radioSpec);

    void play(com.zentevio.player.playcontext.PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
              java.util.List<com.zentevio.content.Track> initialTracks, boolean refreshCache,
              String startPlayingOriginSourceType, Runnable playbackRunnable);

    // The widgets' transport (the app's player).

    void pause(Context context);

    /** Plays on when paused, pauses when playing (the widget's play/pause button). */
    void resume(Context context);

    /** The position in the current track, in milliseconds. */
    long getPosition(Context context);

    /** The player's volume, 0 to 1 (the voice screen ducks it while it listens). */
    void setVolume(Context context, float volume);

    /** The member's top genre as car home last loaded it (all genres before any). */
    com.zentevio.content.ContentGenre getTopGenre(Context context);
}
