/*
 * Adapts the app's PlayerController, fetched from DependenciesManager on every call, to the
 * PlaybackController interface that the older player screens use. Player states become numeric
 * codes, player tracks become content Tracks, and the play context serves as the playback's
 * source. Station and track plays are handed to a StationPlayer built for that one call. Seeking
 * is a beginSeek-then-seekTo handshake held in one flag, and the member's top genre is kept in
 * private shared preferences that setTopGenre writes and getTopGenre reads.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The app's player (PlayerController) as the older player screens see it: content tracks, the
 * playback service's state codes, and the play context as the playback's source.
 */
public class PlaybackControllerImpl implements PlaybackController {

    /**
     * Main-looper handler whose queue removeListener clears; Handler.removeCallbacks drops only
     * runnables posted through this same handler.
     */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    /**
     * Set by beginSeek and cleared by every seekTo, so a release counts only once per drag.
     */
    private boolean seeking;

    /**
     * Fetched on each call rather than cached, so it is always whatever DependenciesManager
     * returns now.
     */
    private static PlayerController player() {
        return DependenciesManager.get().getPlayer();
    }

    /**
     * Passes null through, which is how getCurrentTrack, getNextTrack and getPreviousTrack report
     * that there is no track.
     */
    private static Track toTrack(PlayerTrack playerTrack) {
        return playerTrack == null ? null : Track.Factory.fromPlayerTrack(playerTrack);
    }

    @Override
    public int getPlaybackState(Context context) {
        // LOADING maps to 2, PLAYING to 3 and PAUSED to 4; any other state, such as IDLE or ENDED,
        // falls to 1 (stopped).
        switch (player().getPlayerState()) {
            case LOADING:
                return 2;
            case PLAYING:
                return 3;
            case PAUSED:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public long getElapsedTime(Context context) {
        return player().getTrackProgressMilis();
    }

    @Override
    public void cancelLoading(Context context) {
        player().stop();
    }

    @Override
    public boolean canSeek(Context context) {
        // Needs both the player's seek switch and a current track, so with nothing loaded it is
        // false even when seeking is enabled.
        return player().isSeekingEnabled() && player().getCurrentTrack() != null;
    }

    @Override
    public void beginSeek(Context context) {
        seeking = true;
    }

    @Override
    public void seekTo(Context context, int positionMillis, boolean tracking) {
        // Example: beginSeek, then seekTo(ctx, 30000, true) seeks to 30 s; a second seekTo right
        // after, or one with tracking false, only clears the flag.
        if (tracking && seeking) {
            player().seekTo(positionMillis);
        }
        seeking = false;
    }

    @Override
    public void skipNext(boolean playWhenReady) {
        player().next(playWhenReady);
    }

    @Override
    public void skipPrevious(boolean force) {
        player().previous(force);
    }

    @Override
    public void removeListener(Runnable listener) {
        MAIN_THREAD.removeCallbacks(listener);
    }

    @Override
    public void playStationById(String stationId) {
        stations().playStationById(stationId);
    }

    @Override
    public void playStation(String stationId) {
        playStationById(stationId);
    }

    @Override
    public Track getCurrentTrack() {
        return toTrack(player().getCurrentTrack());
    }

    @Override
    public ContentItem getCurrentItem() {
        // The current item is always the current Track, so both are null together.
        return getCurrentTrack();
    }

    @Override
    public Track getNextTrack() {
        return toTrack(player().getNextTrack());
    }

    @Override
    public Track getPreviousTrack() {
        return toTrack(player().getPreviousTrack());
    }

    @Override
    public boolean isRadio() {
        return player().isRadioMode();
    }

    @Override
    public boolean isShareAllowed() {
        // Sharing depends only on whether a track is current.
        return player().getCurrentTrack() != null;
    }

    @Override
    public String getSourceId() {
        PlayContext playContext = getFilterSpec();
        return playContext == null ? null : playContext.getContentId();
    }

    @Override
    public Object getSource() {
        PlayContext playContext = getFilterSpec();
        // A station playback reports a RadioSource built from the context's id and name; otherwise
        // the play context itself is returned, which is null when there is none.
        if (playContext != null && isRadio()) {
            return new RadioSource(playContext.getContentId(), playContext.getContentName());
        }
        return playContext;
    }

    @Override
    public PlayContext getFilterSpec() {
        return player().getPlayContext();
    }

    @Override
    public void playStation(com.zentevio.content.ContentStation station) {
        stations().playStation(station);
    }

    @Override
    public void playTracks(com.zentevio.player.playcontext.PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                           java.util.List<com.zentevio.content.Track> initialTracks, boolean refreshCache,
                           String startPlayingOriginSourceType, Runnable playbackRunnable, String stationId, String stationName) {
        stations().playTracks(playContext, index, isCurrentTheSameTrackAndContext, initialTracks, refreshCache,
                startPlayingOriginSourceType, playbackRunnable, stationId, stationName);
    }

    @Override
    public void play(String radioSpec) {
        stations().play(radioSpec);
    }

    @Override
    public void play(com.zentevio.player.playcontext.PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                     java.util.List<com.zentevio.content.Track> initialTracks, boolean refreshCache,
                     String startPlayingOriginSourceType, Runnable playbackRunnable) {
        stations().play(playContext, index, isCurrentTheSameTrackAndContext, initialTracks, refreshCache,
                startPlayingOriginSourceType, playbackRunnable);
    }

    /**
     * Builds a new instance on each call, so nothing is carried from one station play to the next.
     */
    private o.StationPlayer stations() {
        return new o.StationPlayer(com.zentevio.util.dependencies.DependenciesManager.get());
    }

    @Override
    public void setVolume(Context context, float volume) {
        // The volume is handed to the player as its normalise factor.
        player().setVolumeNormaliseFactor(volume);
    }

    @Override
    public void pause(Context context) {
        player().pause();
    }

    /** As the playback service's togglePause: a playing track pauses, a paused one plays on. */
    @Override
    public void resume(Context context) {
        player().togglePlayPause();
    }

    @Override
    public long getPosition(Context context) {
        return getElapsedTime(context);
    }

    /** The member's top genre as last loaded; before any, all genres (the chart PlayDefaultGenreAction plays). */
    @Override
    public com.zentevio.content.ContentGenre getTopGenre(Context context) {
        // Whether the "name" key exists shows whether setTopGenre has ever run; until it has, the
        // all-genres label with a null id is returned.
        android.content.SharedPreferences preferences = context.getSharedPreferences(TOP_GENRE_PREFS, Context.MODE_PRIVATE);
        if (!preferences.contains("name")) {
            return new com.zentevio.content.ContentGenre(context.getString(com.zentevio.R.string.car_mode_all_genres), null, null);
        }
        // A genre stored with a null id reads back with a null id, because putString with null
        // removes the key.
        return new com.zentevio.content.ContentGenre(preferences.getString("name", ""), preferences.getString("id", null), null);
    }

    /**
     * Private preferences file that getTopGenre and setTopGenre share, holding the "name" and "id"
     * keys.
     */
    private static final String TOP_GENRE_PREFS = "top_genre";

    /** Keeps the member's top genre (TopGenreCallback) for getTopGenre, across starts. */
    public static void setTopGenre(Context context, com.zentevio.content.ContentGenre genre) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // getTopGenre call right after already sees the genre.
        context.getSharedPreferences(TOP_GENRE_PREFS, Context.MODE_PRIVATE).edit()
                .putString("name", genre.getName()).putString("id", genre.getId()).apply();
    }
}
