package com.zentevio.download;

import java.io.File;

import com.zentevio.util.StorageUtils;

import downloads.DownloadPaths;

/** The downloaded music on this device: the track files in the downloads location's media folder. */
public class DownloadStorage {

    /** Removes every downloaded track (sign-in of another member). */
    public void clear() {
        StorageUtils.delete(new File(DownloadPaths.getDownloadedMediaFolderPath()));
    }
}
