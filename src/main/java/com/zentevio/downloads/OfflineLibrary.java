package com.zentevio.downloads;

import java.io.File;

import downloads.DownloadPaths;

/**
 * The music kept on the device for listening offline: the downloaded track files in the downloads
 * location's media folder (DownloadPaths.getTrackFilePath). The start screen opens my music instead
 * of home when the device is offline and this holds something.
 */
public class OfflineLibrary {

    /** True when at least one downloaded track file lies in the media folder. */
    public boolean hasContent() {
        File[] files = new File(DownloadPaths.getDownloadedMediaFolderPath()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
