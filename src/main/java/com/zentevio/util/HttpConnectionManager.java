/*
 * Builds request URLs by appending URL-encoded query parameters, keeps one shared cookie store
 * whose session cookie can be cleared, and defines the checked exceptions for HTTP failures.
 * buildUrl keeps no state between calls. The cookie store's methods are synchronized on the store,
 * and clearSessionCookie also locks the manager class. Error responses carry the status code and
 * URL for callers to inspect.
 */
package com.zentevio.util;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.zentevio.util.Logger;

public abstract class HttpConnectionManager {
    private static final String TAG = Logger.createTag();

    /**
     * Shared by every caller in the process; clearSessionCookie removes only its JSESSIONID entry.
     */
    private static CookieStore cookieStore = new CookieStore();

    /**
     * Adds query parameters to the url and returns the URL together with the query.
     */
    public static String buildUrl(String url, Map queryParamsMap) {
        StringBuilder urlBuilder = new StringBuilder(url);
        boolean firstQueryParam = false;
        Set<String> keySet = queryParamsMap.keySet();
        if (keySet.isEmpty()) {
            return urlBuilder.toString(); // Just return url, no query parameters
        }
        // When the url already has a query, e.g. "a?x=1", firstQueryParam stays false and the
        // first new pair is joined with "&".
        if (!url.contains("?")) { // if no query string exists use "?" to start it
            firstQueryParam = true;
            urlBuilder.append("?");
        }

        // Now add query to url
        for (String key : keySet) {
            // Add the separator
            if (firstQueryParam) {
                firstQueryParam = false; // Set to false so following add the separator
            } else {
                urlBuilder.append("&");
            }
            // Values are cast to String, so a non-String value throws ClassCastException; a null
            // value or a failed encoding logs an error and appends no pair.
            String value = (String) queryParamsMap.get(key);
            if (value != null) {
                try {
                    // Key and value are both form-encoded as UTF-8, so a space becomes "+" and "&"
                    // becomes "%26".
                    String encodedKey = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                    urlBuilder.append(encodedKey).append("=").append(value);
                    if (Logger.infoEnabled) {
                        Logger.info(TAG, "Parameter added to url: " + encodedKey + "=" + value);
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    if (Logger.errorEnabled) {
                        Logger.error(TAG, "Failed to encode key=" + key + "value=" + queryParamsMap.get(key) + "(" + e + ")");
                    }
                }
            } else {
                if (Logger.errorEnabled) {
                    Logger.error(TAG, "Null value for key: " + key);
                }
            }
        }

        return urlBuilder.toString();
    }

    public static synchronized void clearSessionCookie() {
        cookieStore.removeCookie("JSESSIONID");
    }

    public static class HttpException extends BaseExceptionChecked {
    }

    /**
     * Holds the HTTP status code and request URL; toString reads like "HTTP response code: 404
     * from " followed by the URL.
     */
    public static class HttpErrorResponseException extends HttpException {
        private int mErrorCode;
        private String mUrl;

        /**
         * Package-private: these are thrown from within com.zentevio.util.
         */
        HttpErrorResponseException(int errorCode, String url) {
            mErrorCode = errorCode;
            mUrl = url;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getUrl() {
            return mUrl;
        }

        @NonNull
        @Override
        public String toString() {
            return "HTTP response code: " + mErrorCode + " from " + mUrl;
        }
    }

    public static class HttpNoConnectivityException extends HttpException {
    }

    public static class CookieStore {

        private HashMap cookies = new HashMap();

        /**
         * Returns null when the store is empty; otherwise each pair is written as name=value
         * followed by "; " in HashMap iteration order, so one cookie a=1 yields "a=1; ".
         */
        public synchronized String buildCookieHeader() {
            if (cookies.size() == 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (String key : (Set<String>) cookies.keySet()) {
                builder.append(key).append("=").append((String) cookies.get(key)).append("; ");
            }
            return builder.toString();
        }

        public synchronized void removeCookie(String name) {
            cookies.remove(name);
        }

        @Override
        public String toString() {
            // Delegates to buildCookieHeader, so an empty store gives null here, not an empty
            // string.
            return buildCookieHeader();
        }
    }
}
