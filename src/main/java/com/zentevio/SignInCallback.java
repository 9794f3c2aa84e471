/*
 * Handles the result of the splash screen's sign-in. On success it registers the device off the
 * main thread, then identifies the user, stores the session token, syncs entitlements and
 * continues the splash routing. Null auth data, a failed registration or any network error signs
 * the user out and goes home.
 */
package com.zentevio;

import com.zentevio.net.NetworkCallback;
import com.zentevio.util.AppSettings;

import auth.AuthenticationInfo;

class SignInCallback implements NetworkCallback {
    final SplashScreen splashScreen;

    SignInCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    private void handleRegistration(AuthenticationInfo authData,
                                    Boolean registered) {
        // The flag comes from the device registration call, whose result SplashScreen delivers on
        // the main thread; false is treated like an error.
        if (registered) {
            SplashScreen.getAnalytics(splashScreen).identify(authData.getUserId());

            AppSettings.setSessionToken(authData.getSessionToken());
            SplashScreen.getDisposables(splashScreen).add(
                    SplashScreen.getEntitlementManager(splashScreen).sync(authData.getEntitlements()));
            SplashScreen.checkLoginAndRoute(splashScreen);
            SplashScreen.refreshForceUpdate(splashScreen);
        } else {
            onError(new Exception("Device not registered on NAPI"));
        }
    }

    private void handleRegistrationError(Throwable e) {
        onError(new Exception(e));
    }

    public void handleAuthData(AuthenticationInfo authData) {
        if (authData != null) {
            // register the device before continuing
            SplashScreen.getDisposables(splashScreen).add(SplashScreen.getDeviceInfoSingle(splashScreen)
                    .subscribe(v ->
                                    this.handleRegistration(authData, (Boolean) v),
                            (e -> this.handleRegistrationError((Throwable) e))));
        } else {
            onError(new Exception("Auth data null"));
        }
    }

    @Override
    public void onError(Exception err) {
        SplashScreen.getLoginManager(splashScreen).signOutAndGoHome(splashScreen);
    }

    @Override
    public void onSuccess(Object payload) {
        handleAuthData((AuthenticationInfo) payload);
    }
}
