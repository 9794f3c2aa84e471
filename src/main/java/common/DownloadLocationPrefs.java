package common;

import android.content.Context;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/** The download location the member chose, as the settings keep it (null when none was chosen). */
public class DownloadLocationPrefs {

    public static String getDownloadLocation(Context context) {
        return AppSettings.getDownloadsLocation();
    }

    /**
     * Moves downloads to another location as the download service does: every download is removed (its files lie at the
     * old location), then the new location (null: the default one) is kept.
     */
    public static void changeDownloadLocation(String location) {
        DependenciesManager.get().getDownloader().removeAll().invokeOnCompletion(cause -> {
            AppSettings.setDownloadsLocation(location);
            return kotlin.Unit.INSTANCE;
        });
    }
}
