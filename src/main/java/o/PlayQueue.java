package o;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's queue as the older screens read it: its tracks as content tracks.
 */
public class PlayQueue {

    protected final PlayerController player;

    public PlayQueue(PlayerController player) {
        this.player = player;
    }

    public List<Track> getTracks() {
        return toTracks(player.getTracks());
    }

    protected static List<Track> toTracks(List<PlayerTrack> playerTracks) {
        List<Track> tracks = new ArrayList<>();
        for (PlayerTrack playerTrack : playerTracks) {
            tracks.add(Track.Factory.fromPlayerTrack(playerTrack));
        }
        return tracks;
    }
}
