package com.zentevio.httpproxyservice;

import com.zentevio.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends a StreamSource's bytes to the player as they arrive, and closes the player's socket at
 * the end of the stream.
 */
class FileStreamThread extends Thread {

    private static final String TAG = Logger.createTag();

    private final Socket socket;
    private final StreamSource source;

    FileStreamThread(Socket socket, StreamSource source) {
        this.socket = socket;
        this.source = source;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[trackfiles.TrackFiles.getBufferSize()];
        long position = 0;
        try {
            OutputStream out = socket.getOutputStream();
            int read;
            while ((read = source.read(position, buffer)) > 0) {
                out.write(buffer, 0, read);
                position += read;
            }
            out.flush();
        } catch (IOException e) {
            Logger.warn(TAG, "The player closed the stream: " + e.getMessage());
        } catch (InterruptedException e) {
            Logger.warn(TAG, "The stream was stopped");
        } finally {
            source.close();
            try {
                socket.close();
            } catch (IOException ignored) {
                // the socket is gone already
            }
        }
    }
}
