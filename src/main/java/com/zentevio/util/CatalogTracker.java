package com.zentevio.util;

/** Notes each change of the member's catalog (country store) and why it changed. */
public final class CatalogTracker {

    private static final String TAG = "CatalogTracker";

    private CatalogTracker() {
    }

    public static void trackCatalogChange(int catalogId, String reason) {
        Logger.info(TAG, "catalog " + AppSettings.getCatalogId() + " -> " + catalogId + " " + reason);
    }
}
