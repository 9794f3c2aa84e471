package com.zentevio.forceappupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zentevio.activity.BaseActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Whether this version of the app must be updated (older than the oldest version the service
 * still takes) or may be updated (older than the newest version). The versions come from the
 * versions file at the check url, a JSON object:
 * {"minVersion": "5.1.0", "latestVersion": "5.3.0", "updateUrl": "...", "updateText": "..."};
 * fetch() stores the last answer, so the start screen decides without waiting for the network.
 */
public class ForceAppUpdateConfig {

    public static final String SETTING_SHOULD_CHECK = "/DebugSettings/ShouldCheckForceAppUpdate";
    public static final String SETTING_CHECK_URL = "/DebugSettings/CustomForceAppUpdateCheckUrl";
    static final String KEY_MIN_VERSION = "/ForceAppUpdate/MinVersion";
    static final String KEY_LATEST_VERSION = "/ForceAppUpdate/LatestVersion";
    static final String KEY_UPDATE_URL = "/ForceAppUpdate/UpdateUrl";
    static final String KEY_UPDATE_TEXT = "/ForceAppUpdate/UpdateText";

    private final Context context;

    public ForceAppUpdateConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The version of the running app, or "" when the package manager doesn't know it. */
    public String getCurrentVersion() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isUpdateRequired() {
        return isOlder(getCurrentVersion(), AppSettings.getString(KEY_MIN_VERSION));
    }

    public boolean isUpdateAvailable() {
        return isOlder(getCurrentVersion(), AppSettings.getString(KEY_LATEST_VERSION));
    }

    public String getUpdateUrl() {
        String url = AppSettings.getString(KEY_UPDATE_URL);
        return url != null ? url : "market://details?id=" + context.getPackageName();
    }

    public String getUpdateText() {
        return AppSettings.getString(KEY_UPDATE_TEXT);
    }

    /** Offers the optional update on the screen in front: a dialog whose button opens the store. */
    public void showUpdateDialog() {
        final Activity activity = BaseActivity.getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(getUpdateText())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(getUpdateUrl()));
                    try {
                        activity.startActivity(open);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error("ForceAppUpdate", "No app opens " + getUpdateUrl());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Fetches the versions file from the url and stores its answer. Blocks: call it off the main
     * thread. Does nothing when the check is switched off or no url is set.
     */
    public void fetch(String checkUrl) {
        if (AppSettings.contains(SETTING_SHOULD_CHECK) && !AppSettings.getBoolean(SETTING_SHOULD_CHECK)) {
            return;
        }
        String custom = AppSettings.getString(SETTING_CHECK_URL);
        String url = custom != null && !custom.isEmpty() ? custom : checkUrl;
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                store(new JSONObject(out.toString("UTF-8")));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("ForceAppUpdate", "Version check failed", e);
        }
    }

    void store(JSONObject versions) {
        AppSettings.putString(KEY_MIN_VERSION, versions.optString("minVersion", null));
        AppSettings.putString(KEY_LATEST_VERSION, versions.optString("latestVersion", null));
        AppSettings.putString(KEY_UPDATE_URL, versions.optString("updateUrl", null));
        AppSettings.putString(KEY_UPDATE_TEXT, versions.optString("updateText", null));
    }

    /** Compares dotted versions part by part as numbers ("5.10" is newer than "5.9"). */
    static boolean isOlder(String version, String than) {
        if (version == null || than == null || version.isEmpty() || than.isEmpty()) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }
}
