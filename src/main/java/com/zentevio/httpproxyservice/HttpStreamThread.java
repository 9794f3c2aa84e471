/*
 * Copies a connection's body into the StreamSource one buffer at a time until the end of the
 * stream or an interrupt. It then marks the source as finished or failed, which wakes the readers
 * waiting in read. The finally block disconnects the connection in every case.
 */
package com.zentevio.httpproxyservice;

import com.zentevio.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches a track's stream from the network into its StreamSource.
 */
class HttpStreamThread extends Thread {

    private static final String TAG = Logger.createTag();

    private final RequestInfo requestInfo;
    private final StreamSource source;
    private final HttpURLConnection connection;

    HttpStreamThread(RequestInfo requestInfo, StreamSource source, HttpURLConnection connection) {
        this.requestInfo = requestInfo;
        this.source = source;
        this.connection = connection;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[trackfiles.TrackFiles.getBufferSize()];
        try (InputStream in = connection.getInputStream()) {
            int read;
            while (!isInterrupted() && (read = in.read(buffer)) != -1) {
                source.write(buffer, read);
            }
            // An interrupt ends the loop with only part of the track, so it counts as a failure,
            // and fail also deletes a kept file.
            if (isInterrupted()) {
                source.fail();
            } else {
                source.finish();
            }
        } catch (IOException e) {
            Logger.error(TAG, "Streaming " + requestInfo.getTrackId() + " failed", e);
            source.fail();
        } finally {
            connection.disconnect();
        }
    }
}
