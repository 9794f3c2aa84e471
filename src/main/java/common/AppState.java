package common;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The app's signed-in and offline state as last read, refreshed when a screen comes to front.
 */
public final class AppState {

    private static final AppState INSTANCE = new AppState();

    private volatile boolean signedIn;
    private volatile boolean offline;

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        signedIn = DependenciesManager.get().getLoginManager().isLoggedIn();
        offline = AppConfig.isOfflineMode();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public boolean isOffline() {
        return offline;
    }
}
