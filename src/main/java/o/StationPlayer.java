package o;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.content.Track;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.AppDependencies;

import java.util.List;

/**
 * Plays stations on the app's player: the station lists, radio home and the radio intents start a
 * station by id or from its details, an offline station as the list of its stored tracks, and the
 * artist screen its top tracks, library tracks or radio.
 */
public class StationPlayer {

    private final AppDependencies dependencies;

    public StationPlayer(AppDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public static void play(BaseActivity activity, ContentStation station) {
        new StationPlayer(activity.getDependencies()).playStation(station);
    }

    /** Plays the station from its details (its display name names the play context). */
    public void playStation(ContentStation station) {
        getPlayer().play(PlayContextFactory.createStationPlayContext(station, false));
    }

    /** Plays a station by its id, or the station of an artist or track id. */
    public void playStationById(String id) {
        getPlayer().play(PlayContextFactory.create(PlayContext.Type.STATION, ContentStation.buildStationId(id), false));
    }

    /**
     * Plays the play context from the index (-1, PlayerManager.START_INDEX: from its start), the given
     * tracks first; the runnable, when given, runs once the request is handed to the player. The
     * station's id and name name the play context's station already.
     */
    public void playTracks(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                           List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType,
                           Runnable playbackRunnable, String stationId, String stationName) {
        getPlayer().play(PlaybackRequest.withBuilder(playContext).tracks(initialTracks).index(index).build());
        if (playbackRunnable != null) {
            playbackRunnable.run();
        }
    }

    /** Plays a station by its id (an artist's radio spec is its station's id). */
    public void play(String radioSpec) {
        playStationById(radioSpec);
    }

    /** Plays the play context as playTracks does (the screens' other name for it). */
    public void play(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                     List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType,
                     Runnable playbackRunnable) {
        playTracks(playContext, index, isCurrentTheSameTrackAndContext, initialTracks, refreshCache,
                startPlayingOriginSourceType, playbackRunnable, null, null);
    }

    private PlayerController getPlayer() {
        return dependencies.getPlayerController();
    }
}
