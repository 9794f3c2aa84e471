package common;

import android.app.Activity;

import com.zentevio.content.Track;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a track list does with a tapped track: it plays the list's play context from that track.
 * The list screens hand over what they hold beside it under several forms (the list's items, their
 * ids or count, its sort order) and the screen's name; the items, when they are the list's tracks,
 * start playing at once while the player loads the rest of the play context.
 */
public final class TrackActions {

    private TrackActions() {
    }

    /** Plays the play context from track, at position in its list. */
    public static void playTrack(Activity activity, Track track, PlayContext playContext, int position,
                                 Object listContent, Object listDetail, String screenName) {
        PlaybackRequest.Builder request = PlaybackRequest.withBuilder(playContext).idToPlay(track.getId()).index(position);
        if (listContent instanceof List) {
            List<Track> tracks = new ArrayList<>();
            for (Object item : (List<?>) listContent) {
                if (item instanceof Track) {
                    tracks.add((Track) item);
                }
            }
            request.tracks(tracks);
        }
        DependenciesManager.get().getPlayerController().play(request.build());
    }

    public static void play(Activity activity, Track track, PlayContext playContext, int position,
                            Object listContent, Object listDetail, String screenName) {
        playTrack(activity, track, playContext, position, listContent, listDetail, screenName);
    }
}
