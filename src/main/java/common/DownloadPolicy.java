package common;

import android.content.Context;

import com.zentevio.util.ContentUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import downloads.DownloadPaths;

/**
 * The download checks of the favourite tracks' list (MyFavoritesFragment): a track is downloaded when
 * its file lies in the downloads' media folder (MediaLibrary); offline, a favourite that isn't
 * downloaded can't play (blocked); a download needs renewal once the member's plan no longer plays
 * downloads offline.
 */
public final class DownloadPolicy {

    private DownloadPolicy() {
    }

    /** The downloaded track files in the media folder. */
    public static int getDownloadedCount() {
        File[] files = new File(DownloadPaths.getDownloadedMediaFolderPath()).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isDownloaded(Context context, String trackId) {
        return MediaLibrary.getStatus(trackId).isDownloaded();
    }

    public static boolean isBlocked(Context context, String trackId) {
        return AppConfig.isOffline() && !isDownloaded(context, trackId);
    }

    public static boolean needsRenewal(Context context, String trackId) {
        return !DependenciesManager.get().getEntitlementManager().isOfflineAllowed();
    }

    /** The member's favourite tracks that the device knows of. */
    public static int getFavoritesCount() {
        return ContentUtils.getFavoritesCount();
    }
}
