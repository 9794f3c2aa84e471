package reporting;

import com.zentevio.httpproxyservice.ProxyThread;

/**
 * Keeps the record of downloaded tracks whose file failed to play.
 */
public final class TrackErrorReporter {

    private TrackErrorReporter() {
    }

    /** The track's file played: it is no longer counted as failed. */
    public static void clearError(String trackId) {
        ProxyThread.doneProcessingFailedOfflineTrack(trackId);
    }
}
