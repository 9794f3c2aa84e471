package trackfiles;

/**
 * Facts about the downloaded track files. The downloader writes a track's audio as it comes
 * (DownloadPaths.getTrackFilePath), unencrypted.
 */
public final class TrackFiles {

    /** The files hold the plain audio. */
    public static final int ENCRYPTION_NONE = 0;
    private static final int BUFFER_SIZE = 16 * 1024;

    private TrackFiles() {
    }

    public static int getEncryptionType(String trackId) {
        return ENCRYPTION_NONE;
    }

    /** The size of the buffers that copy a track's bytes. */
    public static int getBufferSize() {
        return BUFFER_SIZE;
    }
}
