package trackfiles;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a downloaded track's file from start to end (end 0: to the last byte). Its content length
 * is the whole file's; the files are stored unencrypted, so the unencrypted length is the same.
 */
public class TrackFileReader {

    private final String trackId;
    private final String path;
    private final int encryptionType;
    private final long start;
    private final long end;
    private RandomAccessFile file;
    private long position;

    public TrackFileReader(String trackId, String path, int encryptionType, long start, long end, boolean readOnly) {
        this.trackId = trackId;
        this.path = path;
        this.encryptionType = encryptionType;
        this.start = start;
        this.end = end;
    }

    /** A missing file throws FileNotFoundException. */
    public void open() throws IOException {
        if (encryptionType != TrackFiles.ENCRYPTION_NONE) {
            throw new IOException("Track " + trackId + ": unknown encryption " + encryptionType);
        }
        file = new RandomAccessFile(path, "r");
        position = Math.min(start, file.length());
        file.seek(position);
    }

    public long getContentLength() throws IOException {
        return file.length();
    }

    public long getUnencryptedContentLength() throws IOException {
        return getContentLength();
    }

    /** Reads up to the range's end; 0 once it is reached. */
    public int read(byte[] buffer) throws IOException {
        long last = end > 0 ? Math.min(end, file.length() - 1) : file.length() - 1;
        long left = last - position + 1;
        if (left <= 0) {
            return 0;
        }
        int read = file.read(buffer, 0, (int) Math.min(buffer.length, left));
        if (read < 0) {
            return 0;
        }
        position += read;
        return read;
    }

    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
