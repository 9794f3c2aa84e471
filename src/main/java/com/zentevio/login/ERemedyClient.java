package com.zentevio.login;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.net.eremedy.ERemedy;
import com.zentevio.net.eremedy.EremedyUrls;
import com.zentevio.util.HttpConnectionManager;
import com.zentevio.util.Logger;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts forms to the data service's calls (its login among them) and reads their XML answers.
 */
public final class ERemedyClient {

    private static final String TAG = "ERemedyClient";
    private static final int TIMEOUT_MILLIS = 30000;

    private ERemedyClient() {
    }

    /**
     * Signs in with the username and password, or with the token when one is given. Returns the
     * answer's document (also for an answer that reports a failure), or null when the answer can't
     * be read. Throws when the service can't be reached.
     */
    public static Document login(Context context, String username, String password, String token, boolean isTryDeviceAuth)
            throws HttpConnectionManager.HttpNoConnectivityException {
        final boolean withToken = !TextUtils.isEmpty(token);
        final String url = new EremedyUrls().getLoginUrl(context, withToken);

        Map<String, String> params = new LinkedHashMap<>();
        if (withToken) {
            params.put(ERemedy.Params.TOKEN, token);
        } else {
            params.put(ERemedy.Params.USERNAME, username);
            params.put(ERemedy.Params.PASSWORD, password);
        }
        if (!isTryDeviceAuth) {
            params.put(ERemedy.Params.NO_AUTO_DEV_AUTH, "true");
        }
        return post(context, url, params);
    }

    /**
     * Posts the form to a data service call. Returns the answer's document (also for an answer
     * that reports a failure), or null when it can't be read; throws when the service can't be reached.
     */
    public static Document post(Context context, String url, Map<String, String> params)
            throws HttpConnectionManager.HttpNoConnectivityException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : ERemedy.getHTTPHeaders(context, "").entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Can't reach the data service", e);
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpConnectionManager.HttpNoConnectivityException();
        }

        try {
            int code = connection.getResponseCode();
            // An error answer still carries the envelope that tells why the login failed.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Answer not read", e);
            throw new HttpConnectionManager.HttpNoConnectivityException();
        } catch (Exception e) {
            Logger.error(TAG, "Answer not parsed", e);
            return null;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
