/*
 * Collects the sign-in request's URL, form fields and headers without sending them, and returns
 * them together in RequestParts. The form is built as Apache name-value pairs, in the order token
 * or username and password, then the optional device-auth flag.
 */
package com.zentevio.login;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.net.eremedy.ERemedy;
import com.zentevio.net.eremedy.EremedyUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the data service's sign-in request (/login.xml, or /loginWithToken.xml when a token is
 * given), as ERemedyClient sends it: the URL, the form parameters and the headers.
 */
public final class LoginRequestFactory {

    /**
     * Holder whose fields are final; the list and map are stored as given, not copied.
     */
    public static final class RequestParts {
        public final String url;
        public final List<NameValuePair> postParams;
        public final Map<String, String> headers;

        RequestParts(String url, List<NameValuePair> postParams, Map<String, String> headers) {
            this.url = url;
            this.postParams = postParams;
            this.headers = headers;
        }
    }

    private LoginRequestFactory() {
    }

    public static RequestParts create(Context context, String username, String password, String token,
                                      boolean isTryDeviceAuth) {
        // A null or empty token counts as no token, so the username and password are sent instead;
        // with a token they are left out.
        boolean withToken = !TextUtils.isEmpty(token);
        List<NameValuePair> params = new ArrayList<>();
        if (withToken) {
            params.add(new BasicNameValuePair("token", token));
        } else {
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
        }
        // Added only when device auth is not to be tried, so by default the request carries no
        // such field.
        if (!isTryDeviceAuth) {
            params.add(new BasicNameValuePair("noAutoDevAuth", "true"));
        }
        // The same withToken flag picks the login URL, so the form fields and the endpoint always
        // match.
        return new RequestParts(new EremedyUrls().getLoginUrl(context, withToken), params,
                ERemedy.getHTTPHeaders(context, ""));
    }
}
