package common;

import com.zentevio.download.DownloadStatus;

/** The download state of one content id, as the list screens ask for it ({@link MediaLibrary}). */
public class SearchState {

    private final String contentId;
    private final DownloadStatus status;

    public SearchState(String contentId, DownloadStatus status) {
        this.contentId = contentId;
        this.status = status;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isDownloaded() {
        return status.isDownloaded();
    }

    public boolean isDownloading() {
        return status.isDownloading();
    }

    /** Waiting in the download queue. */
    public boolean isPending() {
        return status.isPending();
    }

    /** The download ended in an error. */
    public boolean isFailed() {
        return status.getState() == DownloadStatus.State.ERROR;
    }

    /** The state as the track rows take it: its place in DownloadStatus.State (0 none ... 4 error). */
    public int getSourceId() {
        return status.getState().ordinal();
    }
}
