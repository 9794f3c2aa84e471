package downloads;

import android.content.Context;

import appcontext.ContextHolder;

import com.zentevio.util.AppSettings;

import content.DownloadRequest;

import java.io.File;

/**
 * Where files kept on the device lie: images under the app's files, in "images"; downloaded media
 * under the chosen downloads location (AppSettings.getDownloadsLocation(), else the app's own
 * external or internal files folder), in "media"; tracks cached for playback in the cache folder.
 */
public final class DownloadPaths {

    private DownloadPaths() {
    }

    public static String getImageDirectory() {
        return new File(ContextHolder.get().getFilesDir(), "images").getPath();
    }

    /** The path of the kept copy of the request's file; the file may not exist. */
    public static String cachePath(DownloadRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return new File(getImageDirectory(), request.getFileName()).getPath();
    }

    /** The kept image of an image id; null without an id. */
    public static String getImagePath(String imageId) {
        if (imageId == null || imageId.isEmpty()) {
            return null;
        }
        return new File(getImageDirectory(), imageId).getPath();
    }

    /** The kept file of the request, when it is on the device; else null. */
    public static String getFilePath(DownloadRequest request) {
        String path = cachePath(request);
        return path != null && new File(path).exists() ? path : null;
    }

    /** The app's default downloads location. */
    public static String getDefaultLocation() {
        Context context = ContextHolder.get();
        File external = context.getExternalFilesDir(null);
        return (external != null ? external : context.getFilesDir()).getPath();
    }

    /** The downloads location the member chose, else the default one. */
    public static String getDownloadsLocation() {
        String location = AppSettings.getDownloadsLocation();
        return location == null || location.isEmpty() ? getDefaultLocation() : location;
    }

    public static String getDownloadedMediaFolderPath() {
        return getDownloadedMediaFolderPath(getDownloadsLocation());
    }

    public static String getDownloadedMediaFolderPath(String location) {
        return new File(location, "media").getPath();
    }

    /** The downloaded file of a track. */
    public static String getTrackFilePath(String trackId) {
        return new File(getDownloadedMediaFolderPath(), trackId).getPath();
    }

    /** Tracks kept for playback only (not downloads). */
    public static String getCachedTracksFolder() {
        return new File(ContextHolder.get().getCacheDir(), "tracks").getPath();
    }

    /** The app's folder at the current downloads location; null when there is no location. */
    public static String getOldLocationPath() {
        String location = getDownloadsLocation();
        return location == null ? null : new File(location, "files").getPath();
    }

    /** The app's folder at a new downloads location; null when there is none. */
    public static String getNewLocationPath(String location) {
        return location == null ? null : new File(location, "files").getPath();
    }

    /** Where downloads lay before the media folder: the app's files folder, "downloads". */
    public static String getLegacyDownloadPath() {
        return new File(ContextHolder.get().getFilesDir(), "downloads").getPath();
    }
}
