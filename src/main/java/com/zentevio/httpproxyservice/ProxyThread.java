/*
 * Serves one local HTTP request from the media player on an accepted socket, on its own thread.
 * run() parses the request and refuses tracks whose downloaded file failed within the last minute.
 * It then picks a source: the local download when the track is downloaded and the user is logged
 * in, otherwise the remote media URL when the network is connected. Network GETs go to two threads
 * sharing a StreamSource, one filling it from the connection and one writing it to the socket,
 * while local files are copied directly. Failed downloaded tracks go into a static map that every
 * instance shares and that other code polls and clears through the static methods.
 */
package com.zentevio.httpproxyservice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.RhapsodyApplication;
import com.zentevio.device.DeviceInfo;
import com.zentevio.net.HttpClientFactory;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.PlayerController;
import com.zentevio.util.LruHashMap;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Track;
import downloads.DownloadPaths;
import com.zentevio.util.Logger;
import media.MediaInfo;
import reporting.TrackErrorReporter;
import trackfiles.TrackFileReader;
import trackfiles.TrackFiles;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class ProxyThread extends Thread {

    private static final String TAG = Logger.createTag();
    /**
     * Sixty thousand milliseconds: a downloaded track that failed less than one minute before a
     * new request is answered with dummy data instead of being streamed again.
     */
    private static final long HOW_LONG_TO_CONSIDER_A_FAILURE_JUST_FAILED_MILLIS = 60 * 1000;
    /**
     * Static, so shared by all proxy threads. It maps a track ID to the System.currentTimeMillis()
     * value of its last local-file failure and is constructed with 5. Entries are added by
     * streamDownloadedTrack, and in this class only doneProcessingFailedOfflineTrack removes them.
     */
    private static final LruHashMap<String, Long> sFailedTrackTimesById = new LruHashMap<>(5);
    private final Socket cRequestSocket;
    private final DeviceInfo cDeviceInfo;

    ProxyThread(Socket sock, DeviceInfo deviceInfo) {
        cRequestSocket = sock;
        cDeviceInfo = deviceInfo;
    }

    /**
     * Streams a network GET once the upstream connection has answered; socket is the same request
     * socket in the one call. When a source exists, the populator thread starts before the
     * response header is written and the streamer thread only after it, so the header goes out
     * before any body bytes. Both threads are registered on the source. With no source the
     * connection is dropped and the player gets the 500 dummy reply.
     */
    private void doFileStream(HttpURLConnection urlc, RequestInfo requestInfo,
                              Socket socket, int contentLength, String contentType) throws Exception {
        String track = TAG;
        Logger.debug(track, "...doFileStream()...");

        Track cachedTrack = getTrackForRequestInfo(requestInfo);

        // The player track is passed to StreamSource only when its ID equals the requested ID; a
        // null track, a null ID or another track's ID all make it null.
        if (cachedTrack == null ||
                cachedTrack.getId() == null ||
                !cachedTrack.getId().equals(requestInfo.getTrackId())) {
            Logger.warn(TAG, "Not saving cached track.  Corrupted/missing CTS: " + cachedTrack);
            cachedTrack = null;
        }

        RangeParams rangeParams = getRangeParams(requestInfo);
        StreamSource source = StreamSource.create(cachedTrack, requestInfo, contentLength, rangeParams.partial);

        if (source != null) {
            // The same partial flag given to StreamSource selects 206 for a range starting past
            // byte 0, and 200 otherwise.
            int responseCode = rangeParams.partial ? 206 : 200;

            Logger.debug(track, "...doFileStream to stream "
                    + requestInfo.getTrackId() + " using " + source.getDescription());

            Thread populator = new HttpStreamThread(requestInfo, source, urlc);
            populator.start();
            source.addThread(populator);
            HttpProtocol.writeResponseHeader(cRequestSocket.getOutputStream(),
                    contentLength, contentType, responseCode, rangeParams.start, rangeParams.end);

            Thread fileStreamer = new FileStreamThread(socket, source);
            fileStreamer.start();
            source.addThread(fileStreamer);
        } else {
            urlc.disconnect();
            writeDummyData(socket);
        }
    }

    /**
     * After removal, justDiedOfflineTrack returns false for this ID and getNextFailedOfflineTrack
     * no longer returns it.
     */
    public static void doneProcessingFailedOfflineTrack(String trackId) {
        sFailedTrackTimesById.remove(trackId);
    }

    /**
     * Returns the first key in the map's iteration order, or null when no failure is recorded. The
     * entry is not removed here.
     */
    public static String getNextFailedOfflineTrack() {
        if (hasFailedOfflineTracks()) {
            return sFailedTrackTimesById.keySet().iterator().next();
        }
        return null;
    }

    private PlayerController getPlayerController() {
        return DependenciesManager.get().getPlayerController();
    }

    /**
     * returns:
     * boolean - If the range indicated byte limits.
     * long - indicating the start byte
     * long - indicating the end byte
     */
    private RangeParams getRangeParams(RequestInfo requestInfo) {
        // Parses only the "bytes=start-end" form, and a part that is empty or not a number stays
        // 0. Example: "bytes=100-999" gives start 100, end 999, partial true, and "bytes=100-"
        // gives end 0. partial is set only when start > 0, so "bytes=0-" yields a full 200
        // response, and "bytes=-500" gives start 0, end 500, partial false. A header without
        // "bytes=" or without "-" leaves all three values at their defaults.
        Map<String, String> headers = requestInfo.getHeaders();
        boolean bytesRequested = false;
        long start = 0L, end = 0L;

        if (headers.containsKey("Range")) {
            String rangeHeader = headers.get("Range");
            if (rangeHeader.startsWith("bytes=")) {
                rangeHeader = rangeHeader.substring(6);

                if (rangeHeader.contains("-")) {
                    int idx = rangeHeader.indexOf("-");
                    String startBytes = rangeHeader.substring(0, idx);
                    String endBytes = rangeHeader.substring(idx + 1);

                    if (startBytes.length() > 0) {
                        try {
                            start = Long.parseLong(startBytes);
                        } catch (NumberFormatException e) {
                        }
                    }

                    if (endBytes.length() > 0) {
                        try {
                            end = Long.parseLong(endBytes);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                bytesRequested = start > 0L;
            }
        }
        return new RangeParams(bytesRequested, start, end);
    }

    /**
     * Checks the controller's current track first, then its next track, and pairs the match with
     * that slot's media info. Returns null when the requested ID is neither.
     */
    private Track getTrackForRequestInfo(RequestInfo requestInfo) {
        PlayerTrack playerTrack = getPlayerController().getCurrentTrack();
        if (playerTrack != null && requestInfo.getTrackId().equals(playerTrack.trackId)) {
            return toContentTrackStub(playerTrack, getPlayerController().getCurrentTrackMediaInfo());
        }

        playerTrack = getPlayerController().getNextTrack();
        if (playerTrack != null && requestInfo.getTrackId().equals(playerTrack.trackId)) {
            return toContentTrackStub(playerTrack,
                    getPlayerController().getNextTrackMediaInfo());
        }

        return null;
    }

    public static boolean hasFailedOfflineTracks() {
        return !sFailedTrackTimesById.isEmpty();
    }

    /**
     * True only when a failure time exists and is under 60000 ms old. Example: a failure at
     * 1,000,000 ms and a request at 1,030,000 gives 30,000 < 60,000, so true. A request at
     * 1,070,000 gives false, though the entry stays in the map.
     */
    public static boolean justDiedOfflineTrack(String trackId) {
        Long failTime = sFailedTrackTimesById.get(trackId);
        return failTime != null &&
                System.currentTimeMillis() - failTime.longValue() <
                        HOW_LONG_TO_CONSIDER_A_FAILURE_JUST_FAILED_MILLIS;
    }

    /**
     * Local playback needs both a completed download and a logged-in user; if either is missing
     * the track goes to the network path. Any exception escaping either path closes the player
     * socket without sending a response.
     */
    private void runStandardStream(String trackId, RequestInfo requestInfo) {
        try {
            // If this is a downloaded track, we need to stream data from the local file
            if (!DependenciesManager.get().getDownloadManager().isDownloaded(trackId) ||
                    !DependenciesManager.get().getLoginManager().isLoggedIn()) {
                streamCachedTrack(requestInfo);
            } else {
                streamDownloadedTrack(trackId, requestInfo);
            }
        } catch (BadPaddingException e) {
            Logger.error(TAG, "ProxyThread BadPaddingException", e);
            closeRequestSocket();
        } catch (Exception e) {
            Logger.error(TAG, "ProxyThread Exception", e);
            closeRequestSocket();
        }
    }

    /**
     * A close failure is only logged, so exception handlers that call this never throw again.
     */
    private void closeRequestSocket() {
        try {
            cRequestSocket.close();
        } catch (IOException e) {
            Logger.warn(TAG, "Closing request socket failed: " + e.getMessage());
        }
    }

    /**
     * With no network the player gets the 500 dummy reply at once. The callback only logs errors
     * that streamTrackFromNetwork passes to onError.
     */
    private void streamCachedTrack(RequestInfo requestInfo) throws Exception {
        Logger.debug(TAG, "Attempting to stream " + requestInfo.getTrackId() + " from the interwebs...");

        // Only stream from the network when it is reachable
        if (DependenciesManager.get().getNetworkStatus().isConnected()) {
            streamTrackFromNetwork(
                    requestInfo,
                    new NetworkCallback<String>() {
                        @Override
                        public void onError(Exception e) {
                            Logger.error(TAG, "Exception streaming", e);
                        }

                        @Override
                        public void onSuccess(String result) {
                        }
                    });
        } else {
            writeDummyData(cRequestSocket);
        }
    }

    /**
     * FileNotFoundException and BadPaddingException report the error to the session store and
     * record the current time for the track, so run() answers requests for it with dummy data for
     * the next minute. Other exceptions send dummy data without recording the track. Every failure
     * path ends with the 500 dummy reply.
     */
    private void streamDownloadedTrack(String trackId, RequestInfo requestInfo) throws IOException {
        try {
            String trackPath = DownloadPaths.getTrackFilePath(trackId);
            Logger.debug(TAG, "Attempting to stream "
                    + requestInfo.getTrackId() + " from local DOWNLOADED file at " + trackPath);
            int encryptionType = TrackFiles.getEncryptionType(trackId);
            String trackFileUuid = DependenciesManager.get().getDownloadManager().getTrackFileUuid(trackId);
            streamTrackFromFile(requestInfo, trackFileUuid, trackPath, encryptionType);
        } catch (FileNotFoundException fnfe) {
            Logger.error(TAG, "FileNotFoundException Exception streaming track "
                    + requestInfo.getTrackId() + " from file... Setting to remove/clean...", fnfe);
            RhapsodyApplication.getSessionStore().reportError(fnfe);
            sFailedTrackTimesById.put(requestInfo.getTrackId(), System.currentTimeMillis());
            writeDummyData(cRequestSocket);
        } catch (BadPaddingException e) {
            Logger.error(TAG, "BadPaddingException Exception streaming track "
                    + requestInfo.getTrackId() + " from file... Setting to remove/clean...", e);
            RhapsodyApplication.getSessionStore().reportError(e);
            sFailedTrackTimesById.put(requestInfo.getTrackId(), System.currentTimeMillis());
            writeDummyData(cRequestSocket);
        } catch (Exception e) {
            Logger.error(TAG, "Exception streaming track " + requestInfo.getTrackId() + " from file...", e);
            writeDummyData(cRequestSocket);
        }
    }

    /**
     * HEAD opens the file with range 0,0 only to read its length, sends a 200 header and closes.
     * For GET the header declares the unencrypted length. The copy loop repeats while the last
     * read was positive and fewer than getContentLength() bytes have been read. Any exception is
     * logged, and the reader and socket are closed in every case.
     */
    private void streamTrackFromFile(RequestInfo requestInfo, String trackFileUuid,
                                     String trackPath, int encryptionType) throws Exception {
        if (requestInfo.isHead()) {
            TrackFileReader fileRIS = new TrackFileReader(
                    requestInfo.getTrackId(), trackPath, encryptionType, 0L, 0L, true);
            fileRIS.open();
            long cContentLength = fileRIS.getContentLength();
            fileRIS.close();
            HttpProtocol.writeResponseHeader(cRequestSocket.getOutputStream(),
                    cContentLength, trackFileUuid, 200, 0L, 0L);
            cRequestSocket.close();
            Logger.debug(TAG, "it was a HEAD request, close");
            return;
        }

        RangeParams rangeParams = getRangeParams(requestInfo);
        TrackFileReader fileRIS = new TrackFileReader(requestInfo.getTrackId(),
                trackPath, encryptionType, rangeParams.start, rangeParams.end, true);
        fileRIS.open();

        try {
            long cContentLength = fileRIS.getContentLength();
            long cUnencryptedContentLength = fileRIS.getUnencryptedContentLength();
            int responseCode = rangeParams.partial ? 206 : 200;
            HttpProtocol.writeResponseHeader(cRequestSocket.getOutputStream(),
                    cUnencryptedContentLength, trackFileUuid,
                    responseCode, rangeParams.start, rangeParams.end);
            byte[] buffer = new byte[TrackFiles.getBufferSize()];
            int read;
            long cumulativeRead = 0L;

            do {
                read = fileRIS.read(buffer);
                try {
                    cRequestSocket.getOutputStream().write(buffer, 0, read);
                    cumulativeRead += read;
                } catch (SocketException e) {
                    Logger.warn(TAG, "SocketException caught. "+e.getMessage());
                    break;
                }
            } while (read > 0 && cumulativeRead < cContentLength);

            TrackErrorReporter.clearError(requestInfo.getTrackId());

        } catch (Exception e) {
            Logger.error(TAG, "Exception caught.", e);

        } finally {
            fileRIS.close();
            // A 10-second linger makes close() wait up to that long for unsent bytes to reach the
            // player instead of discarding them.
            cRequestSocket.setSoLinger(true, 10);
            cRequestSocket.close();
        }
    }

    /**
     * Proxies the request to getMediaUrl(). HEAD uses an Apache client HEAD request and relays
     * only the Content-Length and Content-Type.
     */
    private void streamTrackFromNetwork(RequestInfo requestInfo,
                                        NetworkCallback<String> callback) throws Exception {
        Logger.debug(TAG, "in PROXY thread sees A REQUEST");
        if (requestInfo.isHead()) {
            //just another way to get the headers we are interested in
            DefaultHttpClient httpclient = HttpClientFactory.createDefault(new BasicHttpParams());
            BasicHttpContext httpcontext = new BasicHttpContext();
            HttpHead httpRequest = new HttpHead(requestInfo.getMediaUrl());
            HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpclient, httpRequest, httpcontext);
            // Both headers must be present and Content-Length numeric. Otherwise getFirstHeader
            // returns null or parseInt throws, and runStandardStream closes the socket.
            int contentLength = Integer.parseInt(httpResponse.getFirstHeader("Content-Length").getValue());
            String contentType = httpResponse.getFirstHeader("Content-Type").getValue();

            HttpProtocol.writeResponseHeader(cRequestSocket.getOutputStream(),
                    contentLength, contentType, 200, 0L, 0L);
            cRequestSocket.close();
            Logger.debug(TAG, "it was a HEAD request, close");
            return;
        }

        Logger.debug(TAG, "in PROXY thread sees request: " + requestInfo.getMediaUrl());

        URL url = new URL(requestInfo.getMediaUrl());
        HttpURLConnection urlc = (HttpURLConnection)
                FirebasePerfUrlConnection.instrument(url.openConnection());
        int contentLength = 0;
        int responseCode = 0;
        boolean rangeForwarded = false;

        // A Range is forwarded only when its start is above 0, the same test as the partial flag.
        // "bytes=0-" is therefore dropped, so the server answers with the whole file. All other
        // player headers are copied unchanged.
        for (String header : (Set<String>) requestInfo.getHeaders().keySet()) {
            if ("Range".equals(header)) {

                //determine the full length from the Content-Range header
                RangeParams rangeParams = getRangeParams(requestInfo);
                if (rangeParams.start > 0) {
                    Logger.info("COPYING HEADER FROM PLAYER INTO HEADER FOR LIMELIGHT: Setting header: " + header + "=" + (String) requestInfo.getHeaders().get(header));
                    urlc.addRequestProperty(header, (String) requestInfo.getHeaders().get(header));
                    rangeForwarded = true;
                }


            } else {
                Logger.info("COPYING HEADER FROM PLAYER INTO HEADER FOR LIMELIGHT: Setting header: " + header + "=" + (String) requestInfo.getHeaders().get(header));
                urlc.addRequestProperty(header, (String) requestInfo.getHeaders().get(header));
            }
        }

        if (rangeForwarded) {
            // Reading a header field opens the connection. For "bytes 100-999/1000" the text after
            // "/" is "1000", so contentLength becomes the full track length of 1000. A non-numeric
            // total such as "*" makes parseInt throw, which ends the request through
            // runStandardStream's handler.
            String contentRangeVal = urlc.getHeaderField("Content-Range");
            if (contentRangeVal != null) {
                String last_byte = contentRangeVal.substring(contentRangeVal.indexOf("/") + 1, contentRangeVal.length());
                if (!TextUtils.isEmpty(last_byte)) {
                    int val = Integer.parseInt(last_byte);
                    if (val > 0) {
                        contentLength = val;
                    }
                }
            }
        }

        String contentType = urlc.getHeaderField("Content-Type");
        try {
            responseCode = urlc.getResponseCode();
        } catch (IOException e) {
            Logger.warn(TAG, "getResponseCode:  " + e.getMessage());
        }

        // Only 200 and 206 are streamed. Any other code, including the 0 left when getResponseCode
        // threw, closes the socket with no reply.
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
            int reportedLength = urlc.getContentLength();
            Logger.debug(TAG, "WE SEE DATA LENGTH IS:  " + reportedLength);

            // Prefer the full length taken from Content-Range when there is one
            if (contentLength > 0) {
                Logger.debug(TAG, "BUT THE REAL ASS DATA LENGTH IS  " + contentLength);
            } else {
                contentLength = reportedLength;
            }

            // A length of 0 or less, such as the -1 getContentLength() returns when the length is
            // unknown, closes the socket without streaming.
            if (contentLength > 0) {
                try {
                    doFileStream(
                            urlc,
                            requestInfo,
                            cRequestSocket,
                            contentLength,
                            contentType);
                } catch (Exception e) {
                    // The error goes to the callback before the player receives the 500 dummy
                    // reply.
                    callback.onError(e);
                    writeDummyData(cRequestSocket);
                }
            } else {
                cRequestSocket.close();
            }
        } else {
            Logger.debug(TAG, "HTTP Response:  " + responseCode);
            cRequestSocket.close();
        }
    }

    /**
     * Bitrate, format, sample rate and bit depth are copied only when mediaInfo has the same track
     * ID; otherwise they keep the values fromPlayerTrack gave them.
     */
    @NonNull
    private static Track toContentTrackStub(@NonNull PlayerTrack playerTrack,
                                             MediaInfo mediaInfo) {
        Track contentTrack = Track.Factory.fromPlayerTrack(playerTrack);
        if (mediaInfo != null && mediaInfo.trackId.equals(contentTrack.getId())) {
            contentTrack.setBitrate(mediaInfo.bitrate);
            contentTrack.setFormat(mediaInfo.format);
            contentTrack.setSampleRate(mediaInfo.sampleRate);
            contentTrack.setBitDepth(mediaInfo.bitDepth);
        }
        return contentTrack;
    }

    /**
     * Sends a 500 header declaring 10 bytes, then 10 zero bytes so the body matches that length,
     * and closes the socket. Every path that cannot serve a request ends here.
     */
    private void writeDummyData(Socket socket) throws IOException {
        Logger.info("Writing dummy data from ProxyThread...");
        HttpProtocol.writeResponseHeader(socket.getOutputStream(),10L, null, 500, 0L, 0L);
        byte[] theData = new byte[10];
        socket.getOutputStream().write(theData, 0, 10);
        socket.close();
    }

    @Override
    public void run() {
        // Errors while reading the request or sending the dummy reply are only logged here;
        // runStandardStream handles its own exceptions.
        try {
            RequestInfo requestInfo = HttpProtocol.readRequest(cDeviceInfo, cRequestSocket.getInputStream());
            String trackId = requestInfo.getTrackId();

            if (justDiedOfflineTrack(trackId)) {
                // This track failed recently: answer with dummy data instead of streaming it
                writeDummyData(cRequestSocket);
                return;
            }
            runStandardStream(trackId, requestInfo);
        } catch (Exception e) {
            Logger.error(TAG, "ProxyThread Exception", e);
        }
    }
}
