package com.zentevio.download;

/**
 * The download state of one track or of a container (album, playlist). A container's status is
 * itemized: it counts its tracks (total) and how many of them are on the device (completed).
 * Instances don't change; the factories and {@link #copy} make new ones.
 */
public final class DownloadStatus {

    public enum State { NONE, PENDING, IN_PROGRESS, DOWNLOADED, ERROR }

    /** No error reported. */
    public static final int NO_ERROR = 0;
    /** The server refused or failed the download (the screens show their server-error text). */
    public static final int SERVER_ERROR = 13;
    /** Any other failure. */
    public static final int UNKNOWN_ERROR = 1;

    /** Not downloaded, not queued, no error. */
    public static final DownloadStatus GENERIC_DOWNLOAD_STATUS = new DownloadStatus(State.NONE, 0f, NO_ERROR, 0, 0);
    /** On the device in full. */
    public static final DownloadStatus DOWNLOADED_COMPLETE_STATUS = new DownloadStatus(State.DOWNLOADED, 1f, NO_ERROR, 0, 0);

    private final State state;
    private final float progress;
    private final int errorCode;
    private final int totalCount;
    private final int completedCount;

    public DownloadStatus(State state, float progress, int errorCode, int totalCount, int completedCount) {
        this.state = state == null ? State.NONE : state;
        this.progress = progress;
        this.errorCode = errorCode;
        this.totalCount = totalCount;
        this.completedCount = completedCount;
    }

    public static DownloadStatus pending() {
        return new DownloadStatus(State.PENDING, 0f, NO_ERROR, 0, 0);
    }

    public static DownloadStatus inProgress(float progress) {
        return new DownloadStatus(State.IN_PROGRESS, progress, NO_ERROR, 0, 0);
    }

    public static DownloadStatus failed(int errorCode) {
        return new DownloadStatus(State.ERROR, 0f, errorCode, 0, 0);
    }

    /**
     * A container's status from its tracks' statuses: failed if any track failed, in progress
     * while any track is pending or downloading (progress = the share of tracks on the device),
     * downloaded once all {@code totalCount} tracks are, else none.
     */
    public static DownloadStatus ofContainer(Iterable<DownloadStatus> trackStatuses, int totalCount) {
        int completed = 0;
        boolean active = false;
        boolean anyPending = false;
        int error = NO_ERROR;
        for (DownloadStatus status : trackStatuses) {
            if (status.isDownloaded()) {
                completed++;
            } else if (status.isFailed()) {
                error = status.getErrorCode();
            } else if (status.isDownloading()) {
                active = true;
            } else if (status.isPending()) {
                anyPending = true;
            }
        }
        State state;
        if (error != NO_ERROR) {
            state = State.ERROR;
        } else if (active) {
            state = State.IN_PROGRESS;
        } else if (anyPending) {
            state = State.PENDING;
        } else if (totalCount > 0 && completed >= totalCount) {
            state = State.DOWNLOADED;
        } else {
            state = State.NONE;
        }
        float progress = totalCount > 0 ? (float) completed / totalCount : 0f;
        return new DownloadStatus(state, progress, error, totalCount, completed);
    }

    /** A copy of the given status; none gives the generic (not downloaded) status. */
    public static DownloadStatus copy(DownloadStatus status) {
        if (status == null) {
            return GENERIC_DOWNLOAD_STATUS;
        }
        return new DownloadStatus(status.state, status.progress, status.errorCode, status.totalCount, status.completedCount);
    }

    public State getState() {
        return state;
    }

    public boolean isPending() {
        return state == State.PENDING;
    }

    public boolean isQueued() {
        return isPending();
    }

    public boolean isDownloading() {
        return state == State.IN_PROGRESS;
    }

    /** Queued or downloading. */
    public boolean isInProgress() {
        return state == State.PENDING || state == State.IN_PROGRESS;
    }

    public boolean isProcessing() {
        return isInProgress();
    }

    public boolean isActive() {
        return isInProgress();
    }

    public boolean isDownloaded() {
        return state == State.DOWNLOADED;
    }

    public boolean isCompleted() {
        return isDownloaded();
    }

    /** Downloaded, and for a container every one of its tracks. */
    public boolean isFullyDownloaded() {
        return state == State.DOWNLOADED && (!isItemized() || completedCount >= totalCount);
    }

    public boolean isFailed() {
        return state == State.ERROR;
    }

    /**
     * Not running: held back in the queue (a download waits as pending only while downloads can't
     * start, e.g. until Wi-Fi) or stopped by an error; both go on with a retry.
     */
    public boolean isPaused() {
        return state == State.PENDING || state == State.ERROR;
    }

    /** Downloaded or failed: nothing more will happen to it. */
    public boolean isFinished() {
        return state == State.DOWNLOADED || state == State.ERROR;
    }

    /** A container's status, which counts its tracks. */
    public boolean isItemized() {
        return totalCount > 0;
    }

    /** 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getDownloadedCount() {
        return completedCount;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DownloadStatus)) {
            return false;
        }
        DownloadStatus that = (DownloadStatus) other;
        return state == that.state && progress == that.progress && errorCode == that.errorCode
                && totalCount == that.totalCount && completedCount == that.completedCount;
    }

    @Override
    public int hashCode() {
        return ((state.hashCode() * 31 + Float.floatToIntBits(progress)) * 31 + errorCode) * 31
                + totalCount * 17 + completedCount;
    }

    @Override
    public String toString() {
        return "DownloadStatus{" + state + ", progress=" + progress + ", error=" + errorCode
                + ", " + completedCount + "/" + totalCount + "}";
    }
}
