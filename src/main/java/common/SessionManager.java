package common;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The listening session as the screens ask for it. Holds what the list screens need now (whether
 * the session runs offline); the player's members (queue, stations) belong with the player.
 */
public class SessionManager {

    public boolean isOffline() {
        return DependenciesManager.get().getOfflineStatusManager().isOffline();
    }

    /** A member is signed in. */
    public boolean hasSession() {
        return DependenciesManager.get().getLoginManager().isLoggedIn();
    }

    private boolean showingUpsell;

    /** The upsell screen was opened in this session. */
    public boolean isShowingUpsell() {
        return showingUpsell;
    }

    public void setShowingUpsell(boolean showingUpsell) {
        this.showingUpsell = showingUpsell;
    }

    /** The player's queue; while a station plays, its next tracks (the radio tuner's preview). */
    public o.PlayQueue getQueue() {
        com.zentevio.player.PlayerController player = com.zentevio.util.dependencies.DependenciesManager.get().getPlayer();
        return player.isRadioMode() ? new o.PreviewQueue(player) : new o.PlayQueue(player);
    }

    /** The id of what plays (the station, for the tuner). */
    public String getCurrentContentId() {
        return com.zentevio.util.dependencies.DependenciesManager.get().getPlayer().getPlayContext().getContentId();
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            com.zentevio.util.dependencies.DependenciesManager.get().getPlayer().resume();
        } else {
            com.zentevio.util.dependencies.DependenciesManager.get().getPlayer().pause();
        }
    }
}
