package common;

import android.content.Context;

import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * What the member's plan lets the screens show, read from the plan's entitlements
 * (EntitlementManager): a plan without on-demand streaming is radio-only, and the screens restrict
 * what needs streaming. Holds the checks the catalog's screens make; the other screens' checks
 * belong here too.
 */
public final class FeatureFlags {

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public static FeatureFlags get() {
        return INSTANCE;
    }

    /** The plan plays radio only: no on-demand streaming. */
    public boolean isRadioOnly(Context context) {
        return !DependenciesManager.get().getEntitlementManager().canStream();
    }

    public boolean isRestricted(Context context) {
        return isRadioOnly(context);
    }

    public boolean isRestricted(AppDependencies dependencies) {
        return !dependencies.getEntitlementManager().canStream();
    }

    /** Expired downloads are cleaned up for plans that may download (play offline). */
    public boolean isDownloadCleanupEnabled() {
        return DependenciesManager.get().getEntitlementManager().isOfflineAllowed();
    }

    /** A track list's play header (Play, Shuffle) is left out on radio-only plans: it plays on demand. */
    public boolean isHeaderDisabled(Context context) {
        return isRadioOnly(context);
    }

    /** Radio can't play now (AppConfig.isRadioEnabled: stations stream). */
    public boolean isRadioDisabled(Context context) {
        return !AppConfig.isRadioEnabled();
    }

    /** The member has the radio tier (unRadio): a radio-only plan, or its trial. */
    public boolean isUnradioEnabled(Context context) {
        return isRadioOnly(context) || DependenciesManager.get().getEntitlementManager().isUnradioTrial();
    }

    /** The plan's full feature, on-demand play; without it the radio is titled as the hybrid station. */
    public boolean isFeatureEnabled(Context context) {
        return !isRadioOnly(context);
    }

    /** Connecting the account to Facebook needs Facebook sign-in, which is a stand-in here (FacebookHelper): off. */
    public boolean isFacebookConnectEnabled() {
        return false;
    }

    // the upsell screen's checks

    /** Plays left on a play-based plan. */
    public int getRemainingCount(Context context) {
        return DependenciesManager.get().getEntitlementManager().getPlaysRemaining();
    }

    /** The plan counts its plays down. */
    public boolean hasCountdown(Context context) {
        return DependenciesManager.get().getEntitlementManager().isPlayBasedTier();
    }

    /** The plan has an end date, so it is renewed (or lapses). */
    public boolean isRenewal(Context context) {
        return DependenciesManager.get().getEntitlementManager().getRenewalDate() > 0;
    }

    public int getFavoritesLimit(Context context) {
        return DependenciesManager.get().getEntitlementManager().getFavoritesLimit();
    }

    public boolean isRadioLimited(Context context) {
        return isRadioOnly(context);
    }

    public boolean isSuspended(Context context) {
        return com.zentevio.util.AppSettings.isSuspended();
    }

    /** The account runs on after its end in the rollover (grace) period. */
    public boolean isInGracePeriod(Context context) {
        return com.zentevio.util.AppSettings.isRollover();
    }

    /** A trial runs and has an end. */
    public boolean isTrialExpiring(Context context) {
        return getTrialExpiryMillis(context) > System.currentTimeMillis();
    }

    /** A trial had an end that has passed. */
    public boolean isTrialOver(Context context) {
        long end = getTrialExpiryMillis(context);
        return end > 0 && end <= System.currentTimeMillis();
    }

    /** Whole days left of the trial, counting a begun day; 0 once it has ended or without one. */
    public int getTrialDaysLeft(Context context) {
        long left = getTrialExpiryMillis(context) - System.currentTimeMillis();
        return left > 0 ? (int) ((left + 86400000L - 1) / 86400000L) : 0;
    }

    public long getTrialExpiryMillis(Context context) {
        return com.zentevio.util.AppSettings.getTrialEndTime();
    }

    /** Stations can play now (AppConfig.isRadioEnabled). */
    public boolean isRadioEnabled(Context context) {
        return AppConfig.isRadioEnabled();
    }

    /** The player offers the upgrade: a free account. */
    public boolean isUpsellEnabled(Context context) {
        return AppConfig.isFreeTier();
    }

    /** The plan plays previews only (no on-demand streaming): the radio tuner shows one track. */
    public boolean isPreviewOnly(Context context) {
        return AppConfig.isRestricted();
    }

    /** My playlists offer Playlist GPT: its page's address is set and the plan streams on demand. */
    public boolean isPlaylistGptEnabled() {
        return new com.zentevio.playlist.gpt.PlaylistGptConfig().isEnabled()
                && DependenciesManager.get().getEntitlementManager().canStream();
    }

    /** A track's radio can be played (stations stream now). */
    public boolean isTrackRadioEnabled() {
        return AppConfig.isRadioEnabled();
    }

    /** Skips are limited on the radio-only plan (the widget's previous button then stays off in radio). */
    public boolean isSkipLimited(Context context) {
        return isRadioLimited(context);
    }

    /** The member's plan has offline mode: downloaded music that plays without a network. */
    public boolean isOfflineModeEnabled(Context context) {
        return AppConfig.isDownloadEnabled();
    }

    /** The screen was opened for the downloads (its intent's downloads-only extra). */
    public boolean prefersDownloads(Context context) {
        return context instanceof com.zentevio.activity.BaseActivity && ((com.zentevio.activity.BaseActivity) context).isDownloadsOnly();
    }

    /** A free account keeps no more downloads than its favourites' limit. */
    public boolean isDownloadLimitEnabled(Context context) {
        return DependenciesManager.get().getEntitlementManager().isFreeAccount();
    }

    public int getDownloadLimit(Context context) {
        return getFavoritesLimit(context);
    }
}
