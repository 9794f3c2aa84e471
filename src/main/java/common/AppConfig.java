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

    /** Playlists can be edited: the edits go to the service, so not while offline. */
    public static boolean isEditAllowed() {
        return isOnline();
    }

    /** Radio plays: stations stream, so not while offline. */
    public static boolean isRadioEnabled() {
        return !isOffline();
    }

    /** Music streams on demand now: online, on a plan with on-demand streaming. */
    public static boolean canStream() {
        return !isOffline() && !isRestricted();
    }

    /** The screens use their tablet layout: the device's smaller side is at least 600dp. */
    public static boolean isTabletLayout() {
        return DependenciesManager.get().getApplicationContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Frictionless (no card) trial offers: the member's plan is such a trial. */
    public static boolean isFrictionlessEnabled() {
        return DependenciesManager.get().getEntitlementManager().isFrictionlessTrial();
    }

    /** A partner bills the account, so the app makes no offers of its own. */
    public static boolean isLegacyBilling() {
        return !android.text.TextUtils.isEmpty(AppSettings.getBillingPartner());
    }

    /** A signed-in member on a paid plan. */
    public static boolean isSubscriber() {
        return isSignedIn() && !isFreeTier();
    }

    /** The account is a free one. */
    public static boolean isFreeTier() {
        return DependenciesManager.get().getEntitlementManager().isFreeAccount();
    }

    /** The member's plan lets music be downloaded for offline play. */
    public static boolean isDownloadEnabled() {
        return DependenciesManager.get().getEntitlementManager().canDownload();
    }

    /** Content can be shared (a link to it is sent): while online. */
    public static boolean isShareEnabled() {
        return isOnline();
    }

    /** Offline, the kids slideshow shows what it last loaded (Replay.getAlternateContent) instead of asking the service. */
    public static boolean useAlternateContent() {
        return isOffline();
    }
}
