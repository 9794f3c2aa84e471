package track;

import android.content.Context;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.player.PlaybackRequest;

/**
 * Opens a track from a list that holds it alone (a pending download's row): plays it, in the play
 * context given, or else in the context of the track by itself.
 */
public final class TrackNavigator {

    private TrackNavigator() {
    }

    public static void open(Context context, String trackId, PlayContext playContext, int index, String screenName) {
        if (trackId == null) {
            return;
        }
        PlayContext trackContext = playContext != null ? playContext
                : PlayContextFactory.create(PlayContext.Type.TRACK, trackId, false);
        DependenciesManager.get().getPlayerController().play(
                PlaybackRequest.withBuilder(trackContext).idToPlay(trackId).index(index).build());
    }
}
