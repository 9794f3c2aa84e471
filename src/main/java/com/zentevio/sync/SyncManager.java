package com.zentevio.sync;

import com.zentevio.util.AppSettings;
import com.zentevio.util.Logger;

import common.ContentManager;
import common.LoadCallback;

/**
 * Keeps the signed-in member's library in step with the service: a sync reads the library again
 * (ContentManager.syncLibrary) and stores when it last did, under "/Settings/LastSyncTime". The
 * application starts it, sign-in refreshes it and sign-out resets it.
 */
public class SyncManager {

    static final String KEY_LAST_SYNC_TIME = "/Settings/LastSyncTime";
    /** At start, a library synced less than this long ago isn't synced again. */
    static final long SYNC_INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    private final ContentManager contentManager;

    public SyncManager(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    /** Syncs when a member is signed in and the last sync is older than a day (or never ran). */
    public void start() {
        long last = AppSettings.getLong(KEY_LAST_SYNC_TIME);
        if (System.currentTimeMillis() - last >= SYNC_INTERVAL_MILLIS) {
            sync();
        }
    }

    /** Syncs now (after a sign-in). */
    public void refresh() {
        sync();
    }

    /** Forgets the last sync (at sign-out), so the next member's library is synced at once. */
    public void reset() {
        AppSettings.remove(KEY_LAST_SYNC_TIME);
    }

    /** Reads the member's library from the service; nothing to do while no one is signed in. */
    public void sync() {
        String guid = AppSettings.getGuid();
        if (guid == null || guid.isEmpty()) {
            return;
        }
        contentManager.syncLibrary(0, 1, new LoadCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                AppSettings.putLong(KEY_LAST_SYNC_TIME, System.currentTimeMillis());
            }

            @Override
            public void onFailure(Exception error) {
                Logger.warn("SyncManager", "Library sync failed", error);
            }
        });
    }
}
