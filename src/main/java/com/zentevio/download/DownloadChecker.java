package com.zentevio.download;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * A track's download state as the player sees it: downloaded when its file lies in the media
 * folder (DownloadManager.isDownloaded), otherwise not downloaded.
 */
public final class DownloadChecker {

    private DownloadChecker() {
    }

    /**
     * The status of the track; containerId (the album or playlist it plays from) and
     * includeContainer don't change it: a downloaded track's file serves every container.
     */
    public static DownloadStatus getDownloadStatus(String trackId, String containerId, boolean includeContainer) {
        return DependenciesManager.get().getDownloadManager().isDownloaded(trackId)
                ? DownloadStatus.DOWNLOADED_COMPLETE_STATUS : DownloadStatus.GENERIC_DOWNLOAD_STATUS;
    }

    public static DownloadStatus check(String trackId, String containerId, boolean includeContainer) {
        return getDownloadStatus(trackId, containerId, includeContainer);
    }
}
