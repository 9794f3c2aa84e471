package com.zentevio.offline.security;

import android.content.Context;
import android.os.SystemClock;

import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import appcontext.ContextHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import parsers.StringResultParser;

/**
 * Sets SecureClock's time baseline from the service's clock when the device clock was changed:
 * resync asks the data service for its time (/getTime.xml, epoch ms in {@code <result>}) and saves
 * that time as the new baseline, so the next clock check measures against the service's time.
 */
public final class ClockSyncManager {

    private static final String TAG = "ClockSyncManager";
    private static ClockSyncManager instance;

    private final OkHttpClient client = new OkHttpClient();

    private ClockSyncManager() {
    }

    public static synchronized ClockSyncManager getInstance() {
        if (instance == null) {
            instance = new ClockSyncManager();
        }
        return instance;
    }

    /** A resync needs the service: not while the app is offline. */
    public static boolean isSyncEnabled() {
        return !DependenciesManager.get().getOfflineStatusManager().isOffline();
    }

    /** Fetches the service's time in the background and saves it as SecureClock's baseline. */
    public void resync() {
        Context context = ContextHolder.get();
        DependenciesManager.get().getExecutor().execute(() -> {
            Long serverTime = fetchServerTime(context);
            if (serverTime != null) {
                saveBaseline(serverTime);
            }
        });
    }

    Long fetchServerTime(Context context) {
        Request request = new Request.Builder()
                .url(ServerEnvironment.getEremedyBaseUrl(context) + "/getTime.xml")
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            StringResultParser parser = new StringResultParser();
            try (InputStream in = response.body().byteStream()) {
                SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
            }
            return parser.isError() ? null : Long.valueOf(parser.getResult().trim());
        } catch (Exception e) {
            Logger.w(TAG, "server time not read: " + e);
            return null;
        }
    }

    static void saveBaseline(long serverTime) {
        AppSettings.putLong("SavedTime", serverTime);
        AppSettings.putLong("SavedElapsedTime", SystemClock.elapsedRealtime());
        AppSettings.putLong("SavedDebt", 0L);
        AppSettings.putLong("DiffTime", serverTime - System.currentTimeMillis());
    }
}
