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

    private boolean showingUpsell;

    /** The upsell screen was opened in this session. */
    public boolean isShowingUpsell() {
        return showingUpsell;
    }

    public void setShowingUpsell(boolean showingUpsell) {
        this.showingUpsell = showingUpsell;
    }
}
