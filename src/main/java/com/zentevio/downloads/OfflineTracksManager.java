package com.zentevio.downloads;

import com.zentevio.httpproxyservice.ProxyThread;

/**
 * The state of the downloaded tracks as the player screens ask it: they are invalidated while the
 * local proxy has refused downloaded tracks whose files failed (ProxyThread's failure record).
 */
public class OfflineTracksManager {

    public boolean areTracksInvalidated() {
        return ProxyThread.hasFailedOfflineTracks();
    }
}
