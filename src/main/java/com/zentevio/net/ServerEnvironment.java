package com.zentevio.net;

import android.content.Context;
import android.util.Base64;

import com.torraria.service.network.NapiV3Environment;
import com.torraria.service.network.ShareHostEnvironment;
import com.zentevio.util.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The service's server environments and the base addresses of each server: the data service
 * (RDS: metadata, library, account, auth), eRemedy (sign-in and account), the media server and
 * the NAPI REST API. The debug settings pick an environment per server; one setting, the local
 * server address, points every base address at one server instead (see {@link #setLocalServerUrl}).
 */
public enum ServerEnvironment {
    Error("error"),
    Test("test"),
    Int("int"),
    ProdInt("prodint"),
    Beta("beta"),
    Beta1("beta1"),
    Beta2("beta2"),
    Beta3("beta3"),
    Beta4("beta4"),
    Stage("stage"),
    Production(""),
    Custom("custom");

    /** Settings keys of the environment choices, as the debug settings write them. */
    public static final String KEY_SERVER_ENV = "/debug/serverEnv";
    public static final String KEY_EREMEDY_ENV = "/debug/eremedyEnv";
    public static final String KEY_CUSTOM_EREMEDY_URL = "/Settings/Debug/CustomERemedyUrl";
    public static final String KEY_NAPI_V3_ENV = NapiV3Environment.PREFS_PATH;
    public static final String KEY_SHARE_HOST_ENV = ShareHostEnvironment.PREFS_PATH;
    /** The one setting that points all servers at a single address ("http://127.0.0.1:8080"). */
    public static final String KEY_LOCAL_SERVER_URL = "/Settings/Debug/LocalServerUrl";
    /** The config file that loadFromConfigFile reads from the app's assets, if it ships. */
    public static final String CONFIG_FILE = "server_environment.properties";

    private static final String DOMAIN = "torraria.com";
    /** The host of the app's config files (the debug settings name its versions file). */
    private static final String CONFIG_HOST = "https://static.config.example";
    private static final String DEV_KEY = "5C8F8G9G8B4D0E5J";
    private static final String AUTH_CLIENT = "rhapsody-android";
    private static final String AUTH_SECRET = "android-client";

    /** Set from the config file; wins over the stored setting, so a run can't reach a real host. */
    private static String configuredLocalServerUrl;

    private final String hostPrefix;

    ServerEnvironment(String hostPrefix) {
        this.hostPrefix = hostPrefix;
    }

    // the single setting

    public static void setLocalServerUrl(String url) {
        if (url == null || url.isEmpty()) {
            AppSettings.remove(KEY_LOCAL_SERVER_URL);
        } else {
            AppSettings.putString(KEY_LOCAL_SERVER_URL, stripSlash(url));
        }
    }

    /** The local server's address, or null when the environments' own hosts are used. */
    public static String getLocalServerUrl() {
        if (configuredLocalServerUrl != null) {
            return configuredLocalServerUrl;
        }
        return AppSettings.getString(KEY_LOCAL_SERVER_URL);
    }

    /**
     * Reads the config file from the assets, where one ships: its "server.url" becomes the
     * address of every server for this run. Without the file the stored choices stay.
     */
    public static void loadFromConfigFile(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            return;
        }
        String url = properties.getProperty("server.url");
        configuredLocalServerUrl = url == null || url.trim().isEmpty() ? null : stripSlash(url.trim());
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // the chosen environments

    private static ServerEnvironment stored(String key) {
        String name = AppSettings.getString(key);
        if (name != null) {
            for (ServerEnvironment env : values()) {
                if (env.name().equals(name)) {
                    return env;
                }
            }
        }
        return Production;
    }

    public static ServerEnvironment getCurrentServerEnvironment() {
        return stored(KEY_SERVER_ENV);
    }

    public static ServerEnvironment getCurrentEremedyEnvironment() {
        return stored(KEY_EREMEDY_ENV);
    }

    public static void setCurrentServerEnvironment(ServerEnvironment env) {
        AppSettings.putString(KEY_SERVER_ENV, env.name());
    }

    public static void setCurrentEremedyEnvironment(ServerEnvironment env) {
        AppSettings.putString(KEY_EREMEDY_ENV, env.name());
    }

    public static NapiV3Environment getCurrentNapiV3Environment() {
        return NapiV3Environment.fromCode(AppSettings.getInt(KEY_NAPI_V3_ENV));
    }

    public static ShareHostEnvironment getCurrentShareHostEnvironment() {
        return ShareHostEnvironment.fromCode(AppSettings.getInt(KEY_SHARE_HOST_ENV));
    }

    /** "https://<prefix>-<name>.torraria.com", or "https://<name>.torraria.com" in production. */
    private String host(String name) {
        return "https://" + (hostPrefix.isEmpty() ? name : name + "-" + hostPrefix) + "." + DOMAIN;
    }

    // base addresses

    private static String base(ServerEnvironment env, String hostName) {
        String local = getLocalServerUrl();
        return local != null ? local : env.host(hostName);
    }

    public static String getEremedyBaseUrl(Context context) {
        return getEremedyBaseUrl(context, true, true);
    }

    /**
     * The eRemedy base address. secure picks https, and withPath adds the API path; the custom
     * environment takes the address typed into the debug settings.
     */
    public static String getEremedyBaseUrl(Context context, boolean secure, boolean withPath) {
        String local = getLocalServerUrl();
        String base;
        if (local != null) {
            base = local;
        } else {
            ServerEnvironment env = getCurrentEremedyEnvironment();
            String custom = env == Custom ? AppSettings.getString(KEY_CUSTOM_EREMEDY_URL) : null;
            base = custom != null && !custom.isEmpty() ? stripSlash(custom) : env.host("eremedy");
            if (!secure) {
                base = base.replaceFirst("^https:", "http:");
            }
        }
        return withPath ? base + "/eremedy" : base;
    }

    public static String getRdsAuthServerBaseUrl(Context context) {
        return base(getCurrentServerEnvironment(), "auth") + "/auth";
    }

    public static String getRdsBaseUrlMetadata(Context context) {
        return base(getCurrentServerEnvironment(), "direct") + "/metadata";
    }

    public static String getRdsBaseUrlLibrary(Context context) {
        return getRdsBaseUrlLibraryServer(context) + "/library";
    }

    public static String getRdsBaseUrlLibraryServer(Context context) {
        return base(getCurrentServerEnvironment(), "library");
    }

    public static String getRdsBaseUrlAccount(Context context) {
        return base(getCurrentServerEnvironment(), "account") + "/account";
    }

    public static String getMediaVineBaseUrl(Context context) {
        return base(getCurrentServerEnvironment(), "mediavine");
    }

    /** The NAPI REST API's base address: the local server, else the chosen NAPI environment. */
    public static String getNapiBaseUrl() {
        String local = getLocalServerUrl();
        return local != null ? local : "https://" + getCurrentNapiV3Environment().getBaseUrl();
    }

    /** A config file of the app (the force-update check's versions.json, ...): at the local server, else at the config host. */
    public static String getConfigFileUrl(String name) {
        String local = getLocalServerUrl();
        return (local != null ? local : CONFIG_HOST) + "/mobile/config/" + name;
    }

    /** The base of the share links: the local server, else the chosen share host. */
    public static String getShareHostBaseUrl() {
        String local = getLocalServerUrl();
        return local != null ? local : "https://" + getCurrentShareHostEnvironment().getBaseUrl();
    }

    /** The video host's REST API base address: the local server, else the host's own. */
    public static String getVideoApiBaseUrl() {
        String local = getLocalServerUrl();
        return local != null ? local : "https://api.video.limelight.com";
    }

    // credentials of the client

    public static String getRdsDevKey(Context context) {
        return DEV_KEY;
    }

    /** The Basic authorization of this client at the auth server. */
    public static String getAuthServerAuthorizationHeaderValue() {
        return "Basic " + getBAValue(null);
    }

    /** The client's credentials, "client:secret" in Base64, that playback reports carry. */
    public static String getBAValue(Context context) {
        return Base64.encodeToString((AUTH_CLIENT + ":" + AUTH_SECRET).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
