/*
 * Builds Apache DefaultHttpClient instances for the network layer. The no-argument overload passes
 * null to the parameterized overload, which hands off to a private helper. That helper picks the
 * client constructor by whether parameters were supplied.
 */
package com.zentevio.net;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
    /**
     * Same as createDefault(null), so the client is built with the library's own default
     * parameters.
     */
    public static DefaultHttpClient createDefault() {
        return createDefault((HttpParams) null);
    }

    public static DefaultHttpClient createDefault(HttpParams params) {
        // Always uses the plain DefaultHttpClient setup.
        return createDefaultForAboveLollipop(params);
    }

    /**
     * A null params gives the no-argument DefaultHttpClient; otherwise the given params back the
     * client, as Requestor does with its 8192-byte socket buffer settings.
     */
    private static DefaultHttpClient createDefaultForAboveLollipop(HttpParams params) {
        DefaultHttpClient defaultClient = (params == null)
                ? new DefaultHttpClient()   // default param
                : new DefaultHttpClient(params);
        return defaultClient;
    }

    private static DefaultHttpClient createDefaultForLollipopAndBelow(HttpParams params) {
        try {
            HttpParams param = params;
            if (param == null) {
                param = new BasicHttpParams();
            }
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("https", new SslSocketFactory(), 443));
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(param, registry);
            return new DefaultHttpClient(manager, param);
        } catch (Exception ignored) {
        }
        return new DefaultHttpClient();
    }
}
