package com.zentevio.entitlement;

/**
 * The features that the account's entitlements switch on.
 */
public class EntitlementFeatures {

    public final boolean autoDownloadModes;
    public final boolean autoDownloadFavorites;

    public EntitlementFeatures(boolean autoDownloadModes, boolean autoDownloadFavorites) {
        this.autoDownloadModes = autoDownloadModes;
        this.autoDownloadFavorites = autoDownloadFavorites;
    }
}
