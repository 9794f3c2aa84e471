package config;

import android.content.Context;

/**
 * Loads the build's configuration (AppConfig, read from the app's config resources).
 */
public final class AppConfigLoader {

    private AppConfigLoader() {
    }

    public static AppConfig load(Context context) {
        return new AppConfig(context);
    }
}
