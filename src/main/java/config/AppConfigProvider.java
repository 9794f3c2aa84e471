package config;

import android.content.Context;

/** Hands out the app's configuration, made once from the application's context. */
public class AppConfigProvider {

    private final Context context;
    private AppConfig config;

    public AppConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized AppConfig getConfig() {
        if (config == null) {
            config = AppConfigLoader.load(context);
        }
        return config;
    }
}
