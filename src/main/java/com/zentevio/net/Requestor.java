/*
 * Runs one blocking HTTP request per call, described by an IRequest, on a fresh client from
 * HttpClientFactory. It broadcasts the running state and configures retries and strict cookie
 * domains. It then builds the method object, sets headers, attaches a form or JSON body and
 * executes through FirebasePerfHttpClient. Interruption is checked before and after sending. The
 * body comes back wrapped in InputStreamWithOtherData, gunzipped when the response says gzip, and
 * the status code decides between returning it and throwing. Encoding, protocol and I/O failures
 * all surface as IOException.
 */
package com.zentevio.net;

import startup.UserAgent;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.zentevio.exceptions.BadRequestException;
import com.zentevio.exceptions.CancelException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

import com.zentevio.util.Logger;

public class Requestor implements IRequestor {
    public static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    private static final String TAG = Logger.getTag();

    /**
     * Builds the header text for the request log. Example: headers A:1 and B:2 with newLine true
     * give "\n -h A:1\n -h B:2"; without newLine they give " -h A:1 -h B:2"; an empty array gives
     * "".
     */
    @NonNull
    private static String getFormattedHeadersString(Header[] headers, boolean newLine) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < headers.length; i++) {
            if (newLine) {
                builder.append("\n");
            }
            builder.append(" -h ").append(headers[i].getName()).append(":").append(headers[i].getValue());
        }
        return builder.toString();
    }

    private void logDuration() {
    }

    private void logResult() {
    }

    /**
     * Returns the wrapped body, or null when the server sent no entity with 304, 204 or 201.
     * Unless allowAllHttpCodes is set, only 200, 202, 204, 201 and 304 are returned. Any other
     * status aborts the request, shuts the client down and throws. The 1 passed to broadcastState
     * equals IRequest.RUNNING_STATE.
     */
    public InputStreamWithOtherData getInputStream(IRequest request) throws IOException {
        request.broadcastState(1);
        BasicHttpParams basicParams = new BasicHttpParams();
        HttpConnectionParams.setSocketBufferSize(basicParams, 8192);
        // Replaces BrowserCompatSpec validation entirely with an exact, case-insensitive domain
        // check. A cookie for ".example.com" sent by host "api.example.com" is rejected. A cookie
        // with no domain, or from an origin with no host, is accepted.
        CookieSpecFactory httpClientSpecFactory = new CookieSpecFactory() {
            public CookieSpec newInstance(HttpParams params) {
                return new BrowserCompatSpec() {
                    public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
                        String cookieDomain = cookie.getDomain();
                        String host = origin.getHost();
                        if (cookieDomain != null && host != null && !cookieDomain.equalsIgnoreCase(host)) {
                            throw new MalformedCookieException("Cookie domains do not match. " + cookieDomain + ":" + host);
                        }
                    }
                };
            }
        };
        DefaultHttpClient httpClient = HttpClientFactory.createDefault(basicParams);
        // Retries up to 3 times; false means a request that was already fully sent is not retried.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
        // Registering the spec under a name and then selecting that name as the cookie policy are
        // both needed for the custom validation to apply.
        httpClient.getCookieSpecs().register("RhapsodyCustomCookieSpec", httpClientSpecFactory);
        httpClient.getParams().setParameter("http.protocol.cookie-policy", "RhapsodyCustomCookieSpec");
        BasicHttpContext localContext = new BasicHttpContext();
        HttpRequestBase httpRequestBase = null;
        String url = request.getUrl();
        // Method names are matched case-sensitively, so "post" falls through to the
        // RuntimeException.
        if (request.getMethod().equals("POST")) {
            httpRequestBase = new HttpPost(url);
        } else if (request.getMethod().equals("GET")) {
            httpRequestBase = new HttpGet(url);
        } else if (request.getMethod().equals("PUT")) {
            httpRequestBase = new HttpPut(url);
        } else if (request.getMethod().equals("DELETE")) {
            // HttpDelete cannot carry an entity, so a DELETE with a body uses an anonymous
            // entity-enclosing request reporting "DELETE". Its URI must be set by hand because
            // that base class has no URL constructor.
            if (request.getBody() == null) {
                httpRequestBase = new HttpDelete(url);
            } else {
                httpRequestBase = new HttpEntityEnclosingRequestBase() {
                    public String getMethod() {
                        return "DELETE";
                    }
                };
                httpRequestBase.setURI(URI.create(url));
            }
        } else {
            throw new RuntimeException("Bad method:" + request.getMethod());
        }
        if (Logger.debugEnabled) {
            Logger.debug("REQUESTOR GETTING DATA ... URL = " + url);
            if (request.getParameters() != null) {
                for (NameValuePair nvp : request.getParameters()) {
                    if (nvp.getName().equals("filters")) {
                        Logger.debug("REQUESTOR GETTING DATA ... filters = " + nvp.getValue());
                    }
                }
            }
            logFilterRightsKey(request);
        }
        // Caller headers are applied afterwards with setHeader, so a caller-supplied
        // "Accept-encoding" replaces this value.
        httpRequestBase.setHeader("Accept-encoding", "gzip, deflate");
        if (Logger.debugEnabled) {
            Logger.debugWithTag(TAG, "header Accept-encoding:gzip, deflate");
        }
        if (request.getHeaders() != null) {
            for (String key : request.getHeaders().keySet()) {
                if (Logger.debugEnabled) {
                    Logger.debugWithTag(TAG, "header " + key + ":" + request.getHeaders().get(key));
                }
                httpRequestBase.setHeader(key, request.getHeaders().get(key));
            }
        }
        String userAgent = UserAgent.getUserAgent();
        // Removing before adding leaves exactly one User-Agent, overriding any value from the
        // request's headers.
        httpRequestBase.removeHeaders("User-Agent");
        httpRequestBase.addHeader("User-Agent", userAgent);
        Logger.log("User-Agent: " + userAgent + "; in request to: " + url);
        InputStreamWithOtherData input = null;
        int responseCode = 0;
        try {
            HttpResponse response;
            // True only when parameters exist and the method is POST; parameters on other methods
            // are not sent in a body here.
            if (!(request.getParameters() == null || !(httpRequestBase instanceof HttpPost))) {
                ((HttpPost) httpRequestBase).setEntity(new UrlEncodedFormEntity(request.getParameters(), "UTF-8"));
            }
            // The body is sent as UTF-8 JSON. Only POST, PUT and DELETE-with-body requests can
            // hold an entity, so only they can take a body. On a POST with both parameters and a
            // body, this entity replaces the form entity set above.
            if (request.getBody() != null) {
                StringEntity stringEntity = new StringEntity(request.getBody(), "UTF-8");
                stringEntity.setContentType("application/json");
                ((HttpEntityEnclosingRequestBase) httpRequestBase).setEntity(stringEntity);
            }
            // Cancellation is checked before sending and again after the response arrives. In the
            // second check, abort releases the connection before CancelException is thrown.
            if (Thread.currentThread().isInterrupted()) {
                throw new CancelException("This request was canceled!");
            }
            Header[] headers = httpRequestBase.getAllHeaders();
            Logger.logRequest(TAG, httpRequestBase.getMethod(), httpRequestBase.getURI().toURL().toString(), getFormattedHeadersString(headers, true));
            response = FirebasePerfHttpClient.execute(httpClient, httpRequestBase, localContext);
            if (Thread.currentThread().isInterrupted()) {
                httpRequestBase.abort();
                throw new CancelException("This request was canceled!");
            }
            HttpEntity entity = response.getEntity();
            responseCode = response.getStatusLine().getStatusCode();
            if (entity != null) {
                if (Logger.debugEnabled) {
                    Logger.debugWithTag(TAG, "entity was not null, response status: " + responseCode);
                }
                InputStream content = null;
                // The stream is gunzipped only when a Content-Encoding header equals "gzip",
                // ignoring case.
                if (isContentEncodingSetToGZip(response.getAllHeaders())) {
                    content = new GZIPInputStream(entity.getContent());
                } else {
                    content = entity.getContent();
                }
                input = new InputStreamWithOtherData(content);
                input.setContentLength(entity.getContentLength());
                input.setResponseCode(responseCode);
                input.setHeaderFields(response.getAllHeaders());
            } else if (responseCode == 304 || responseCode == 204 || responseCode == 201) {
                input = null;
            } else {
                throw new IOException("IOException in response.getEntity(). URL: " + url);
            }
        } catch (UnsupportedEncodingException e) {
            if (Logger.errorEnabled) {
                Logger.error("UnsupportedEncodingException in getInputStreamFromResponse(): " + e);
            }
            logResult();
            throw new IOException("UnsupportedEncodingException in getInputStreamFromResponse(): " + e);
        } catch (ClientProtocolException e) {
            if (Logger.errorEnabled) {
                Logger.error("ClientProtocolException in getInputStreamFromResponse(): " + e);
            }
            logResult();
            throw new IOException("ClientProtocolException in getInputStreamFromResponse(): " + e);
        } catch (IOException e) {
            if (Logger.errorEnabled) {
                Logger.error("IOException in getInputStreamFromResponse(). URL: " + url + " " + e);
            }
            logResult();
            throw new IOException("IOException in getInputStreamFromResponse(). URL: " + url + " " + e);
        }
        if (input != null) {
            responseCode = input.getResponseCode();
        }
        if (Logger.debugEnabled) {
            Logger.debugWithTag(TAG, "responseCode: " + responseCode);
        }
        logResult();
        // With allowAllHttpCodes, a 500 carrying a body is returned like a 200, so the caller must
        // check getResponseCode.
        if (request.allowAllHttpCodes()) {
            logDuration();
            return input;
        } else if (responseCode == 200 || responseCode == 202 || responseCode == 204 || responseCode == 201) {
            logDuration();
            return input;
        } else if (responseCode == 304) {
            logDuration();
            return input;
        }
        // Reached only for rejected codes. The connection is released and the client shut down
        // before throwing, so no stream escapes. On success the returned stream stays tied to the
        // open connection.
        httpRequestBase.abort();
        httpClient.getConnectionManager().shutdown();
        // 400 maps to BadRequestException and 403 to IOException. Any other code, for example 500,
        // is logged as a server error and thrown as IOException with the code in the message.
        if (responseCode == 400) {
            throw new BadRequestException("Bad request (code: 400| from server:" + url);
        } else if (responseCode == 403) {
            throw new IOException("403 Forbidden from server: " + url);
        } else {
            Logger.error(TAG, "Server error. " + responseCode + " url was " + url);
            throw new IOException("Unable to fetch data (code:" + responseCode + ") from server:" + url);
        }
    }

    /**
     * Both the header name and value are compared case-insensitively and in full, so a value of
     * "gzip, deflate" does not match.
     */
    private boolean isContentEncodingSetToGZip(Header[] headers) {
        for (Header header : headers) {
            if (CONTENT_ENCODING_HEADER.equalsIgnoreCase(header.getName()) && "gzip".equalsIgnoreCase(header.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only when debug logging is on. Logs the first "filterRightsKey=<digits>" found in the
     * URL, then every parameter with that name. Example: a URL containing "filterRightsKey=42"
     * logs "Track take down debug: filterRightsKey=42".
     */
    private void logFilterRightsKey(IRequest request) {
        String url = request.getUrl();
        Matcher matcher = Pattern.compile("filterRightsKey=\\d+").matcher(url);
        if (matcher.find()) {
            String filterRightsKey = matcher.toMatchResult().group();
            if (filterRightsKey.endsWith("=0")) {
                Logger.info(TAG, "Track take down debug: " + filterRightsKey);
            } else {
                Logger.info(TAG, "Track take down debug: " + filterRightsKey);
            }
        }
        if (request.getParameters() != null) {
            for (NameValuePair nvp : request.getParameters()) {
                if ("filterRightsKey".equals(nvp.getName())) {
                    Logger.info(TAG, "Track take down debug: filterRightsKey=" + nvp.getValue());
                }
            }
        }
    }
}
