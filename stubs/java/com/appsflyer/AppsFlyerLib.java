/*
 * Stand-in for the AppsFlyer attribution SDK (an ad-attribution service, not rebuilt here): only the
 * members the app calls. It sends nothing: start answers that the service can't be reached, so
 * AppsFlyerForTorraria keeps its events pending; this build also ships with AppsFlyer switched off
 * (R.bool.appsflyer_status false), so the app never calls it.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (listener != null) {
            listener.onError(-1, "AppsFlyer is not available in this build");
        }
    }

    public void setDebugLog(boolean enabled) {
    }

    /** No install id: nothing was registered with the service. */
    public String getAppsFlyerUID(Context context) {
        return null;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
