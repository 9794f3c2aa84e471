package com.zentevio.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevio.util.AppSettings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds the signed-in account's entitlements, by name as the service sends them (the fields of
 * the service's entitlement type, e.g. canStreamOnMobile, canStreamOffline, isPlayBasedTier), with
 * the plays left on a play-based tier; the subscription's payment, end and trial end come from the
 * account as the sign-in stored it. Kept in the app's preferences until the next sign-in or
 * refresh replaces them.
 */
public class EntitlementManager implements Entitlements {

    static final String PREFS = "entitlements";
    static final String KEY_NAMES = "names";
    static final String KEY_SYNCED_AT = "syncedAt";
    static final String KEY_PLAYS_REMAINING = "playsRemaining";
    static final String KEY_MAX_PLAYS = "maxPlays";
    /** Where the sign-in stores whether the account pays. */
    static final String KEY_PAYABLE = "/Settings/CurrentSubscriptionPayable";

    static final String CAN_STREAM = "canStreamOnMobile";
    static final String CAN_STREAM_OFFLINE = "canStreamOffline";
    static final String PLAY_BASED_TIER = "isPlayBasedTier";
    static final String MONTHLY_PLAY_LIMIT = "playBasedTierPeriod:MONTHLY";
    static final String ONE_TIME_PLAY_LIMIT = "playBasedTierPeriod:ONE_TIME";
    static final String MONTHLY_PLAN = "monthlyPlan";
    static final String FRICTIONLESS_TRIAL = "frictionlessTrial";
    static final String UNRADIO_TRIAL = "unradioTrial";
    static final String FEATURED_POST = "featuredPost";
    static final String VIVO = "vivo";
    static final String DUAL_STREAM = "canUpgradeStreams";
    static final String HI_RES = "canStreamHiRes";

    /** Entitlements older than this are fetched again at the next start. */
    static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);
    static final int FREE_FAVORITES_LIMIT = 50;

    private final SharedPreferences prefs;
    private volatile long generation;

    public EntitlementManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> names() {
        return prefs.getStringSet(KEY_NAMES, new HashSet<>());
    }

    private boolean has(String name) {
        return names().contains(name);
    }

    /**
     * Replaces the entitlements with the given names and counts the change.
     */
    public synchronized void updateEntitlements(Collection<String> entitlements) {
        Set<String> names = entitlements == null ? new HashSet<>() : new HashSet<>(entitlements);
        prefs.edit()
                .putStringSet(KEY_NAMES, names)
                .putLong(KEY_SYNCED_AT, System.currentTimeMillis())
                .apply();
        generation++;
    }

    public void update(List<String> entitlements) {
        updateEntitlements(entitlements);
    }

    /**
     * Stores the entitlements off the main thread.
     */
    public Disposable sync(List<String> entitlements) {
        return Completable.fromAction(() -> updateEntitlements(entitlements))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /** Counts the updates, so a caller can tell whether the entitlements changed since it looked. */
    public long generation() {
        return generation;
    }

    public boolean needsRefresh() {
        long syncedAt = prefs.getLong(KEY_SYNCED_AT, 0);
        return syncedAt <= 0 || System.currentTimeMillis() - syncedAt > MAX_AGE_MILLIS;
    }

    /** Whether the service has sent entitlements for this account. */
    public boolean isAvailable() {
        return prefs.contains(KEY_SYNCED_AT);
    }

    /** The account that the entitlements belong to. */
    public String getGuid() {
        return AppSettings.getGuid();
    }

    public EntitlementFeatures getFeatures() {
        boolean download = canDownload();
        return new EntitlementFeatures(download, download);
    }

    @Override
    public boolean canStream() {
        return has(CAN_STREAM) && !isInactive();
    }

    @Override
    public boolean canDownload() {
        return has(CAN_STREAM_OFFLINE) && !isInactive();
    }

    @Override
    public boolean isOfflineAllowed() {
        return canDownload();
    }

    public boolean hasOfflineAccess() {
        return canDownload();
    }

    public boolean isMusicLocationEntitled() {
        return canDownload();
    }

    /** An account that pays nothing. */
    public boolean isFreeAccount() {
        return !AppSettings.getBoolean(KEY_PAYABLE);
    }

    @Override
    public boolean isPlayBasedTier() {
        return has(PLAY_BASED_TIER);
    }

    @Override
    public boolean isMonthlyPlayLimit() {
        return isPlayBasedTier() && has(MONTHLY_PLAY_LIMIT);
    }

    @Override
    public boolean isOneTimePlayBased() {
        return isPlayBasedTier() && has(ONE_TIME_PLAY_LIMIT);
    }

    @Override
    public boolean isMonthlyPlan() {
        return has(MONTHLY_PLAN);
    }

    public void setPlaysRemaining(int playsRemaining) {
        prefs.edit().putInt(KEY_PLAYS_REMAINING, playsRemaining).apply();
        int max = getMaxPlays();
        if (playsRemaining > max) {
            prefs.edit().putInt(KEY_MAX_PLAYS, playsRemaining).apply();
        }
    }

    @Override
    public int getPlaysRemaining() {
        return prefs.getInt(KEY_PLAYS_REMAINING, 0);
    }

    public int getMaxPlays() {
        return prefs.getInt(KEY_MAX_PLAYS, 0);
    }

    @Override
    public boolean hasNoPlaysRemaining() {
        return isPlayBasedTier() && getPlaysRemaining() <= 0;
    }

    @Override
    public int getFavoritesLimit() {
        return FREE_FAVORITES_LIMIT;
    }

    @Override
    public boolean isFeaturedPost() {
        return has(FEATURED_POST);
    }

    @Override
    public long getRenewalDate() {
        return Math.max(0, AppSettings.getExpiryTime());
    }

    @Override
    public boolean isInactive() {
        long end = getRenewalDate();
        return names().isEmpty() || (end > 0 && end < System.currentTimeMillis());
    }

    @Override
    public boolean isFrictionlessTrial() {
        return has(FRICTIONLESS_TRIAL) && getTrialDaysRemaining() > 0;
    }

    /** The plan named a frictionless trial that has ended. */
    public boolean wasFrictionlessTrial() {
        return has(FRICTIONLESS_TRIAL) && getTrialDaysRemaining() == 0;
    }

    @Override
    public boolean isUnradioTrial() {
        return has(UNRADIO_TRIAL) && getTrialDaysRemaining() > 0;
    }

    /** Whole days until the trial ends, rounded up; 0 without a trial or after it ended. */
    @Override
    public int getTrialDaysRemaining() {
        long left = AppSettings.getTrialEndTime() - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (int) ((left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public int getTrialDaysLeft() {
        return getTrialDaysRemaining();
    }

    public boolean isVivoAccount() {
        return has(VIVO);
    }

    /** An account limited to one stream that may buy a second one. */
    public boolean shouldShowDualStreamUpsell(Context context) {
        return canStream() && has(DUAL_STREAM);
    }

    /** 2 for high-resolution streams, 1 for standard ones, 0 for none. */
    public int getStreamType() {
        if (!canStream()) {
            return 0;
        }
        return has(HI_RES) ? 2 : 1;
    }

    /** The plan lets the member keep music offline (the sequencer's offline wrapper). */
    public boolean isOfflineEnabled() {
        return isOfflineAllowed();
    }

    /** The plan plays radio only: no on-demand streaming. */
    public boolean isRadioOnly() {
        return !canStream();
    }
}
