package com.zentevio.httpproxyservice;

import com.zentevio.content.Track;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import downloads.DownloadPaths;

/**
 * The bytes of one streamed track on their way from the network to the player: the network
 * thread appends them to a file, the player's thread reads them as they arrive. A whole track
 * that the player plays (the cached track) is kept in the cached tracks folder under its id;
 * anything else goes to a temporary file that is deleted when the stream ends.
 */
class StreamSource {

    private final File file;
    private final boolean keep;
    private final long contentLength;
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private long written;
    private boolean finished;
    private boolean failed;

    private StreamSource(File file, boolean keep, long contentLength) {
        this.file = file;
        this.keep = keep;
        this.contentLength = contentLength;
    }

    /** Null when no file could be made for the stream. */
    static StreamSource create(Track cachedTrack, RequestInfo requestInfo, int contentLength, boolean partial) {
        File folder = new File(DownloadPaths.getCachedTracksFolder());
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            if (cachedTrack != null && !partial) {
                File file = new File(folder, cachedTrack.getId());
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(0);
                }
                return new StreamSource(file, true, contentLength);
            }
            return new StreamSource(File.createTempFile("stream", null, folder), false, contentLength);
        } catch (IOException e) {
            return null;
        }
    }

    String getDescription() {
        return (keep ? "cached file " : "temporary file ") + file.getPath();
    }

    void addThread(Thread thread) {
        threads.add(thread);
    }

    long getContentLength() {
        return contentLength;
    }

    synchronized void write(byte[] buffer, int count) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(written);
            out.write(buffer, 0, count);
        }
        written += count;
        notifyAll();
    }

    /** The network's bytes are all there. */
    synchronized void finish() {
        finished = true;
        notifyAll();
    }

    /** The network failed: a kept file would be incomplete, so it goes. */
    synchronized void fail() {
        failed = true;
        notifyAll();
        if (keep) {
            file.delete();
        }
    }

    /**
     * Reads from position into buffer, waiting for the network while the bytes aren't there yet;
     * -1 at the end of the stream or after a failure.
     */
    synchronized int read(long position, byte[] buffer) throws IOException, InterruptedException {
        while (position >= written && !finished && !failed) {
            wait();
        }
        if (failed || position >= written) {
            return -1;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(position);
            return in.read(buffer, 0, (int) Math.min(buffer.length, written - position));
        }
    }

    /** The player went away: the stream's threads stop, and a temporary file goes. */
    void close() {
        for (Thread thread : threads) {
            if (thread != Thread.currentThread()) {
                thread.interrupt();
            }
        }
        synchronized (this) {
            if (!keep || !finished) {
                file.delete();
            }
        }
    }
}
