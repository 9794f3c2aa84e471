package com.zentevio.httpproxyservice;

import android.net.Uri;

import com.zentevio.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The proxy's side of HTTP/1.1. A request names the track and its stream:
 * {@code GET /<trackId>?url=<the stream's URL, encoded> HTTP/1.1} (or HEAD), then the player's
 * headers. A response is a status line and headers; the body follows from the caller.
 */
final class HttpProtocol {

    private HttpProtocol() {
    }

    /** Reads the request line and the headers up to the blank line. */
    static RequestInfo readRequest(DeviceInfo deviceInfo, InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            throw new IOException("Empty request");
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + requestLine);
        }
        RequestInfo.RequestType type = "HEAD".equalsIgnoreCase(parts[0])
                ? RequestInfo.RequestType.HEAD : RequestInfo.RequestType.GET;
        Uri uri = Uri.parse(parts[1]);
        String trackId = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        String mediaUrl = uri.getQueryParameter("url");

        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return new RequestInfo(type, trackId, mediaUrl, headers);
    }

    /**
     * Writes the status line and headers. contentLength is the whole track's length; a 206 answers
     * the bytes from start to end (end 0: to the last byte) with their Content-Range.
     */
    static void writeResponseHeader(OutputStream out, long contentLength, String contentType,
                                    int responseCode, long start, long end) throws IOException {
        StringBuilder header = new StringBuilder("HTTP/1.1 ").append(responseCode).append(' ')
                .append(reason(responseCode)).append("\r\n");
        if (contentType != null) {
            header.append("Content-Type: ").append(contentType).append("\r\n");
        }
        if (responseCode == 206) {
            long last = end > 0 ? Math.min(end, contentLength - 1) : contentLength - 1;
            header.append("Content-Range: bytes ").append(start).append('-').append(last).append('/')
                    .append(contentLength).append("\r\n");
            header.append("Content-Length: ").append(last - start + 1).append("\r\n");
        } else {
            header.append("Content-Length: ").append(contentLength).append("\r\n");
        }
        header.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 206:
                return "Partial Content";
            default:
                return "Internal Server Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("US-ASCII");
    }
}
