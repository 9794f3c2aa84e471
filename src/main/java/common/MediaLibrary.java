package common;

import android.text.TextUtils;

import com.zentevio.content.ContentIdType;
import com.zentevio.download.DownloadStatus;

import java.io.File;

import downloads.DownloadPaths;

/**
 * The download state of content on this device, as the list screens ask for it: a track is
 * downloaded when its file lies in the downloads location's media folder (where
 * {@link com.zentevio.downloads.OfflineLibrary} looks); other content is not downloaded as such.
 */
public final class MediaLibrary {

    private MediaLibrary() {
    }

    /**
     * The state of contentId, seen from the list of contextId (null for loose tracks); owned is
     * true on the member's own lists.
     */
    public static SearchState getState(String contentId, String contextId, boolean owned) {
        return new SearchState(contentId, statusOf(contentId));
    }

    /** The download state of this content on the device. */
    public static DownloadStatus getStatus(String contentId) {
        return statusOf(contentId);
    }

    private static DownloadStatus statusOf(String contentId) {
        if (TextUtils.isEmpty(contentId) || !ContentIdType.isTrack(contentId)) {
            return DownloadStatus.GENERIC_DOWNLOAD_STATUS;
        }
        File file = new File(DownloadPaths.getTrackFilePath(contentId));
        return file.isFile() && file.length() > 0
                ? DownloadStatus.DOWNLOADED_COMPLETE_STATUS : DownloadStatus.GENERIC_DOWNLOAD_STATUS;
    }
}
