package player;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.util.dependencies.DependenciesManager;

import common.PlaybackControllerImpl;
import o.AbstractWidgetProvider;

/**
 * Tells the app what the player does, as the playback service tells it: each state change goes out
 * as the local "com.torraria.player.STATE_CHANGE" broadcast with the service's state code (the lists
 * refresh on it), and the home-screen widgets refresh.
 */
public class PlayerStateBroadcast implements PlayerEventListener {

    private final PlaybackControllerImpl states = new PlaybackControllerImpl();

    @Override
    public void onPlayerStateChanged(@NonNull PlayerState playerState) {
        Context context = DependenciesManager.get().getApplicationContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AbstractWidgetProvider.STATE_CHANGE)
                .putExtra("com.torraria.player.STATE_NAME", states.getPlaybackState(context)));
        AbstractWidgetProvider.sendAction(context, AbstractWidgetProvider.REFRESH_WIDGET);
    }
}
