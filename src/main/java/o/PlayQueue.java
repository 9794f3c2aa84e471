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

    /**
     * The queue becomes these tracks in this order (an edited queue): each keeps its place in turn,
     * moved from further on, and the queue's tracks left over are removed; the playing track plays on.
     */
    public void setTracks(List<Track> tracks) {
        int place = 0;
        for (Track track : tracks) {
            List<PlayerTrack> queue = player.getTracks();
            for (int i = place; i < queue.size(); i++) {
                if (queue.get(i).trackId.equals(track.getId())) {
                    if (i != place) {
                        player.move(i, place);
                    }
                    place++;
                    break;
                }
            }
        }
        for (int last = player.getTracks().size() - 1; last >= place; last--) {
            player.remove(last);
        }
    }

    protected static List<Track> toTracks(List<PlayerTrack> playerTracks) {
        List<Track> tracks = new ArrayList<>();
        for (PlayerTrack playerTrack : playerTracks) {
            tracks.add(Track.Factory.fromPlayerTrack(playerTrack));
        }
        return tracks;
    }
}
