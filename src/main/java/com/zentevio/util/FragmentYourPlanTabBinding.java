package com.zentevio.util;

import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Sign-in helpers: the username's debug log line, and the deauthorization that a sign-out sends
 * for a device that isn't registered.
 */
public final class FragmentYourPlanTabBinding {

    private static final String TAG = "LoginDebug";

    private FragmentYourPlanTabBinding() {
    }

    public static boolean isLoggingEnabled() {
        return Logger.debugEnabled;
    }

    public static void logUsername(String username) {
        Logger.debug(TAG, "Signing in as " + username);
    }

    public static DeauthRequest buildDeauthRequest(String guid, String username) {
        return new DeauthRequest(guid, username);
    }

    /**
     * Sends the request to the data service; its answer isn't waited for.
     */
    public static void sendDeauth(DeauthRequest request) {
        DependenciesManager.get().getDataService().deauthDevice(request.guid, request.username,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.debug(TAG, "Deauthorized " + request.username);
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.error(TAG, "Deauthorization failed", e);
                    }
                }, null);
    }

    public static final class DeauthRequest {
        final String guid;
        final String username;

        DeauthRequest(String guid, String username) {
            this.guid = guid;
            this.username = username;
        }
    }
}
