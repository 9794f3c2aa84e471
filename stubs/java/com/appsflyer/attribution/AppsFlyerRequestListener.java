/*
 * Stand-in for the AppsFlyer attribution SDK (an ad-attribution service, not rebuilt here): the
 * answer to AppsFlyerLib.start.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int errorCode, String message);
}
