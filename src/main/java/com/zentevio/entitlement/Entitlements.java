package com.zentevio.entitlement;

/**
 * What the signed-in account's subscription allows, as the account and entitlement data from the
 * service say; everything is refused when the data doesn't grant it.
 */
public interface Entitlements {

    boolean canStream();

    boolean canDownload();

    boolean isOfflineAllowed();

    boolean isPlayBasedTier();

    boolean isMonthlyPlayLimit();

    boolean isMonthlyPlan();

    boolean isOneTimePlayBased();

    int getPlaysRemaining();

    boolean hasNoPlaysRemaining();

    int getFavoritesLimit();

    boolean isFeaturedPost();

    /** The subscription's end (or next renewal) in epoch milliseconds, 0 when unknown. */
    long getRenewalDate();

    /** No subscription in force: none granted, or its end has passed. */
    boolean isInactive();

    boolean isFrictionlessTrial();

    boolean isUnradioTrial();

    int getTrialDaysRemaining();

    int getTrialDaysLeft();
}
