package common;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * What the app may do right now, as the screens ask it: whether it is offline, in offline mode
 * (downloads only) and whether a user is signed in.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** No network, or offline mode switched on. */
    public static boolean isOffline() {
        return DependenciesManager.get().getOfflineStatusManager().isOffline();
    }

    public static boolean isOnline() {
        return !isOffline();
    }

    /** The user switched offline mode on: only downloaded music plays. */
    public static boolean isOfflineMode() {
        return DependenciesManager.get().getOfflineStatusManager().isOfflineModeOn();
    }

    public static boolean isDownloadsOnly() {
        return isOfflineMode();
    }

    public static boolean isSignedIn() {
        return AppSettings.isLoggedIn();
    }

    /** The whole app, not the downloads-only mode. */
    public static boolean isFullApp() {
        return !isDownloadsOnly();
    }

    /** The account's plan lacks on-demand streaming (e.g. a radio-only tier). */
    public static boolean isRestricted() {
        return !DependenciesManager.get().getEntitlementManager().canStream();
    }

    /** Catalog search is unavailable: downloads-only mode, or a restricted plan. */
    public static boolean isSearchDisabled() {
        return isDownloadsOnly() || isRestricted();
    }
}
