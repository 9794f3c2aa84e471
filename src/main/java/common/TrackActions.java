package common;

import android.app.Activity;
import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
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

    /**
     * A track's menu (its options button): play it next, or add it to the end of the queue, in the
     * play context of the track alone. The list screens hand over the row's context (as they give it
     * to TrackItemView); the queue actions don't depend on it.
     */
    public static List<ClickableListItem> buildActions(Context context, final Track track, int position, Object playlist,
                                                       Object playlistId, Object albumId, Object source, boolean inLibrary,
                                                       boolean downloadsMode, int status, Object access, String screenName,
                                                       int queuePosition, boolean option1, boolean option2, boolean option3,
                                                       boolean option4, boolean option5) {
        final PlayContext trackContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), downloadsMode);
        List<ClickableListItem> actions = new ArrayList<>();
        actions.add(new ClickableListItem(com.zentevio.R.string.menu_item_play_next,
                view -> DependenciesManager.get().getPlayerController().playNext(track, trackContext)));
        actions.add(new ClickableListItem(com.zentevio.R.string.menu_item_add_to_queue,
                view -> DependenciesManager.get().getPlayerController().add(track, trackContext)));
        return actions;
    }

    public static List<ClickableListItem> getActions(Context context, Track track, int position, Object playlist,
                                                     Object playlistId, Object albumId, Object source, boolean inLibrary,
                                                     boolean downloadsMode, int status, Object access, String screenName,
                                                     int queuePosition, boolean option1, boolean option2, boolean option3,
                                                     boolean option4, boolean option5) {
        return buildActions(context, track, position, playlist, playlistId, albumId, source, inLibrary, downloadsMode,
                status, access, screenName, queuePosition, option1, option2, option3, option4, option5);
    }
}
