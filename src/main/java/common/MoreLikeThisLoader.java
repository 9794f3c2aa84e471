package common;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.activity.player.CarModePlayerActivity;

import o.StationPlayer;

/**
 * The car player's "more like this": plays the station of the playing track (its track radio).
 */
public class MoreLikeThisLoader {

    private final CarModePlayerActivity activity;

    public MoreLikeThisLoader(CarModePlayerActivity activity) {
        this.activity = activity;
    }

    public void load() {
        PlayerTrack track = activity.getPlayer().getCurrentTrack();
        if (track != null) {
            new StationPlayer(activity.getDependencies()).playStationById(track.trackId);
        }
    }
}
