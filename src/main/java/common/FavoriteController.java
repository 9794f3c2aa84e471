package common;

import android.content.Context;
import android.view.View;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.R;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.PlayerController;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.UiUtils;


/**
 * The player's heart button: lit while the playing track is one of the member's favourites
 * (ContentUtils), and a tap adds the track to the favourites or removes it. The button
 * changes at once; a failed request puts it back.
 */
public class FavoriteController {

    private final Context context;
    private final View button;
    private final PlayerController player;
    private final Tracker tracker;
    private final Screen screen;

    public FavoriteController(Context context, View button, PlayerController player, Tracker tracker, Screen screen) {
        this.context = context;
        this.button = button;
        this.player = player;
        this.tracker = tracker;
        this.screen = screen;
    }

    public void refresh() {
        PlayerTrack track = player.getCurrentTrack();
        button.setEnabled(track != null);
        button.setActivated(track != null && com.zentevio.util.ContentUtils.isFavorite(track.trackId));
    }

    public void toggle() {
        setFavorite(!button.isActivated());
    }

    /** Adds the playing track to the favourites (true) or removes it (false). */
    public void setFavorite(final boolean favorite) {
        final PlayerTrack track = player.getCurrentTrack();
        if (track == null) {
            return;
        }
        button.setActivated(favorite);
        NetworkCallback<Boolean> callback = new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (favorite) {
                    com.zentevio.util.ContentUtils.addFavorite(track.trackId);
                } else {
                    com.zentevio.util.ContentUtils.removeFavorite(track.trackId);
                }
            }

            @Override
            public void onError(Exception exc) {
                button.post(() -> {
                    button.setActivated(!favorite);
                    UiUtils.showToast(R.string.player_favorite_failed);
                });
            }
        };
        if (favorite) {
            NapiClient.getInstance().addFavorite(context, track.trackId, null, callback);
        } else {
            NapiClient.getInstance().removeFavorite(context, track.trackId, callback);
        }
        tracker.track(new ScreenEvent(screen, favorite ? "favoriteTrack" : "unfavoriteTrack"));
    }
}
