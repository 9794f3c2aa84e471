/*
 * Fetches a URL with a blocking HTTP GET and returns the body as bytes or as UTF-8 text, or null
 * on any failure; on Android it has to run off the main thread, since it can block for up to the
 * connect and read timeouts.
 */
package com.ixdavan.mmid.MobileSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking GETs of the texts and images that an answer links to. */
class SyncWebService {

    /** The body as UTF-8, or null when the GET fails. */
    String getStringFromHttpGetURL(String url) {
        byte[] body = getBytesFromHttpGetURL(url);
        return body == null ? null : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    byte[] getBytesFromHttpGetURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 40 s to connect and 60 s between reads; a timeout surfaces as an IOException
            // and so yields null.
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(60000);
            // Any status other than 200 returns null without reading the body, and the finally
            // block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB at a time until the end of the stream; an empty body gives an empty
            // array, not null.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
