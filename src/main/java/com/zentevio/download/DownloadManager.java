package com.zentevio.download;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import downloads.DownloadPaths;

/**
 * The app's downloads, as the screens ask for them: the session that says when downloading may
 * run (Wi-Fi only), the storage of the downloaded files, and whether a track is downloaded.
 */
public class DownloadManager {

    private final DownloadSession session;
    private final DownloadStorage storage = new DownloadStorage();

    public DownloadManager(Context context) {
        this.session = new DownloadSession(context);
    }

    public DownloadSession getSession() {
        return session;
    }

    public DownloadStorage getStorage() {
        return storage;
    }

    /** True when the track's downloaded file lies in the media folder. */
    public boolean isDownloaded(String trackId) {
        File file = new File(DownloadPaths.getTrackFilePath(trackId));
        return file.isFile() && file.length() > 0;
    }

    /** Starts the downloads that wait (queued, or held back until Wi-Fi), e.g. when my music opens. */
    public void refresh() {
        DependenciesManager.get().getDownloader().resumePending(DependenciesManager.get().getCoroutineScope());
    }

    /** The download settings changed (Wi-Fi only, location): the waiting downloads are tried again. */
    public void refreshQueue() {
        refresh();
    }

    /** The id of the track's downloaded file (a name-based UUID of its path); the local proxy sends it with the file. */
    public String getTrackFileUuid(String trackId) {
        return java.util.UUID.nameUUIDFromBytes(DownloadPaths.getTrackFilePath(trackId)
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }
}
