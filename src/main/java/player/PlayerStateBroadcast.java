package player;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.util.dependencies.DependenciesManager;

import o.AbstractWidgetProvider;

/**
 * Tells the home-screen widgets each change of the app's player's state, so they show what plays
 * (as PlayerStatusListener does for the playback service's states).
 */
public class PlayerStateBroadcast implements PlayerEventListener {

    @Override
    public void onPlayerStateChanged(@NonNull PlayerState playerState) {
        AbstractWidgetProvider.sendAction(DependenciesManager.get().getApplicationContext(),
                AbstractWidgetProvider.REFRESH_WIDGET);
    }
}
