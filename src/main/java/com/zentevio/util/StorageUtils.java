package com.zentevio.util;

import android.content.Context;

import java.io.File;

import downloads.DownloadPaths;

/**
 * The app's folders on the device (see downloads.DownloadPaths): checking a downloads location,
 * creating, measuring and removing folders.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Falls back to the default downloads location when the chosen one can no longer be used
     * (a removed card, say).
     */
    public static void resolveStorageLocation() {
        String chosen = AppSettings.getDownloadsLocation();
        if (chosen != null && !chosen.isEmpty() && !isUsableLocation(chosen)) {
            Logger.warn("StorageUtils", "downloads location " + chosen + " is not usable, using the default");
            AppSettings.remove("/Settings/DownloadsLocation");
        }
    }

    /** Creates the folders of images, downloaded media and cached tracks when they are missing. */
    public static void createFolders() {
        createFolder(DownloadPaths.getImageDirectory());
        createFolder(DownloadPaths.getDownloadedMediaFolderPath());
        createFolder(DownloadPaths.getCachedTracksFolder());
    }

    /** Removes the files kept for the signed-in user: downloaded media, images and cached tracks. */
    public static void clearStorage(Context context) {
        delete(new File(DownloadPaths.getDownloadedMediaFolderPath()));
        delete(new File(DownloadPaths.getImageDirectory()));
        delete(new File(DownloadPaths.getCachedTracksFolder()));
        delete(new File(DownloadPaths.getLegacyDownloadPath()));
    }

    /** A folder the app can write to: it exists (or can be made) and is writable. */
    public static boolean isUsableLocation(String location) {
        if (location == null || location.isEmpty()) {
            return false;
        }
        File folder = new File(location);
        return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
    }

    public static boolean createFolder(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean createDirectories(String path) {
        return createFolder(path);
    }

    /** The bytes of a file, or of all files under a folder. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /** Removes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
