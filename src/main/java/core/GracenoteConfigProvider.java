package core;

import android.content.Context;

import com.ixdavan.mmid.MobileSDK.GNConfig;

/**
 * The app's one recognition configuration.
 */
public final class GracenoteConfigProvider {

    private static GracenoteConfigProvider instance;

    private final GNConfig config = new GNConfig();

    private GracenoteConfigProvider() {
    }

    public static synchronized GracenoteConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new GracenoteConfigProvider();
        }
        return instance;
    }

    public GNConfig getConfig() {
        return config;
    }
}
