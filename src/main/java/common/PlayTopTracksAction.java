package common;

import android.app.Activity;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

/** Plays the service's top tracks (the popular tracks chart of all genres). */
public class PlayTopTracksAction extends PlayAction {

    public PlayTopTracksAction(Activity activity) {
        super(activity);
    }

    @Override
    protected PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS);
    }
}
