package core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdavan.mmid.MobileSDK.GNConfig;
import com.zentevio.net.ServerEnvironment;

/**
 * The app's one recognition configuration. Its webservices are the server that the app's
 * server-environment setting names (the local server's host and port); a new setting gives a new
 * configuration, as does a new application. Without the setting it names no host, and a recognition
 * ends as a network error.
 */
public final class GracenoteConfigProvider {

    private static final String CLIENT_ID = "zentevio-android";

    private static GracenoteConfigProvider instance;

    private Context context;
    private GNConfig config;
    private String host;
    private Context configContext;

    private GracenoteConfigProvider() {
    }

    /** The provider, its configurations made for the application of context. */
    public static synchronized GracenoteConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new GracenoteConfigProvider();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized GNConfig getConfig() {
        String url = ServerEnvironment.getLocalServerUrl();
        String current = url == null ? null : Uri.parse(url).getEncodedAuthority();
        if (config == null || !TextUtils.equals(current, host) || configContext != context) {
            host = current;
            configContext = context;
            config = new GNConfig(CLIENT_ID, current, context);
        }
        return config;
    }
}
