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

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The player's heart button: lit while the playing track is one of the member's favourites (as
 * added or removed here), and a tap adds the track to the favourites or removes it. The button
 * changes at once; a failed request puts it back.
 */
public class FavoriteController {

    /** The tracks made favourites since the app started. */
    private static final Set<String> FAVORITE_TRACK_IDS = Collections.synchronizedSet(new HashSet<>());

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
        button.setActivated(track != null && FAVORITE_TRACK_IDS.contains(track.trackId));
    }

    public void toggle() {
        final PlayerTrack track = player.getCurrentTrack();
        if (track == null) {
            return;
        }
        final boolean favorite = !button.isActivated();
        button.setActivated(favorite);
        NetworkCallback<Boolean> callback = new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (favorite) {
                    FAVORITE_TRACK_IDS.add(track.trackId);
                } else {
                    FAVORITE_TRACK_IDS.remove(track.trackId);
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
