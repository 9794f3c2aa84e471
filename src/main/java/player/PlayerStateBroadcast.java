package player;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.util.dependencies.DependenciesManager;

import o.AbstractWidgetProvider;

/**
 * Broadcasts each change of the app's player's state in-process as com.torraria.player.STATE_CHANGE
 * with the playback service's state codes (1 stopped, 2 buffering, 3 playing, 4 paused), which the
 * list screens, the player headers and PlayerStatusListener (it refreshes the home-screen widgets)
 * listen for.
 */
public class PlayerStateBroadcast implements PlayerEventListener {

    @Override
    public void onPlayerStateChanged(@NonNull PlayerState playerState) {
        Context context = DependenciesManager.get().getApplicationContext();
        int stateName = playerState == PlayerState.LOADING ? 2 : playerState == PlayerState.PLAYING ? 3
                : playerState == PlayerState.PAUSED ? 4 : 1;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AbstractWidgetProvider.STATE_CHANGE)
                .putExtra("com.torraria.player.STATE_NAME", stateName));
    }
}
