package o;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;
import com.zentevio.player.loader.PlayerTrackConvertible;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks a station plays next, as the radio tuner shows them: the player's queue after the
 * current track. The tuner jumps to one, removes one, or replaces them all with newly tuned ones.
 */
public class PreviewQueue extends PlayQueue {

    public PreviewQueue(PlayerController player) {
        super(player);
    }

    private List<PlayerTrack> upcoming() {
        List<PlayerTrack> tracks = player.getTracks();
        int from = Math.min(player.getCurrentTrackIndex() + 1, tracks.size());
        return tracks.subList(Math.max(0, from), tracks.size());
    }

    @Override
    public List<Track> getTracks() {
        return toTracks(upcoming());
    }

    /** Plays the upcoming track at position, when it still is the given track. */
    public void setPreviewTrack(Track track, int position) {
        List<PlayerTrack> upcoming = upcoming();
        if (position >= 0 && position < upcoming.size() && upcoming.get(position).trackId.equals(track.getId())) {
            player.skipToTrack(upcoming.get(position).uniqueId);
        }
    }

    public void removeTrack(int position) {
        if (position >= 0 && position < upcoming().size()) {
            player.remove(player.getCurrentTrackIndex() + 1 + position);
        }
    }

    /** The station's next tracks are these (after a retune). */
    public void setTracks(List<Track> tracks) {
        for (int left = upcoming().size(); left > 0; left--) {
            player.remove(player.getCurrentTrackIndex() + 1);
        }
        player.add(new ArrayList<PlayerTrackConvertible>(tracks), player.getPlayContext());
    }
}
