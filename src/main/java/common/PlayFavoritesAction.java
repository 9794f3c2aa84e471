/*
 * A car mode play shortcut whose content is the favourite-tracks play context, built with the
 * current offline flag.
 */
package common;

import android.app.Activity;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

/** Plays the member's favourite tracks; offline, the downloaded ones. */
public class PlayFavoritesAction extends PlayAction {

    public PlayFavoritesAction(Activity activity) {
        super(activity);
    }

    @Override
    protected PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS, AppConfig.isOffline());
    }

    /**
     * Returning true lets execute() play even offline instead of showing the needs-connection
     * message.
     */
    @Override
    protected boolean playsOffline() {
        return true;
    }
}
