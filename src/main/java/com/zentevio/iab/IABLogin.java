/*
 * Signs the user in with the account tied to an existing Google Play subscription. Each call
 * builds a LoginAttempt that, when online and logged out, asks an IAB manager for an existing
 * subscription, fetches account details for the returned guid, posts a login with those details,
 * and finally signs in with the guid alone. Each callback field feeds the next step, and every
 * failure branch in these callbacks runs the optional runOnFailure callback.
 */
package com.zentevio.iab;

import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.login.LoginResponse;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

public class IABLogin {

    /**
     * Automatic variant: the sign-in goes ahead only when the login response marks the account
     * eligible for auto login.
     */
    public static IABManager tryIABLogin(BaseActivity activity, Runnable runOnFailure) {
        LoginAttempt logIn = new LoginAttempt(activity, runOnFailure, true);
        return logIn.tryIABLogin();
    }

    /**
     * Checks for an existing Google Play subscription and signs in with its account.
     *
     * @return The created IabManager (null if not attempted)
     */
    public static IABManager trySubscriptionRestore(BaseActivity activity, Runnable runOnFailure) {
        // Restore variant: eligibility is not checked, so any non-null login response leads to
        // sign-in.
        LoginAttempt logIn = new LoginAttempt(activity, runOnFailure, false);
        return logIn.tryIABLogin();
    }

    private static class LoginAttempt {
        private final BaseActivity activity;
        private final Runnable runOnFailure;

        // if this is true, the login only proceeds when the login response allows it
        private final boolean isAutomaticLogin;

        private LoginAttempt(BaseActivity activity, Runnable runOnFailure, boolean isAutomaticLogin) {
            this.activity = activity;
            this.runOnFailure = runOnFailure;
            this.isAutomaticLogin = isAutomaticLogin;
        }

        /**
         * Starts the IAB login if the user is online and not logged in
         */
        private IABManager tryIABLogin() {
            // When offline or already logged in, the failure callback runs synchronously and null
            // is returned; otherwise the manager is returned while the query continues through the
            // callbacks.
            if (isOnline() && isNotLoggedIn()) {
                IABManager iabManager = createIabManager();
                iabManager.queryForExistingSubscription(iabExistingSubscriptionHandler);
                return iabManager;
            }

            runFailureCallback();

            return null;
        }

        /**
         * Field initializers run during construction, so all handler fields are set before
         * tryIABLogin can start the chain.
         */
        private IABManager.ExistingSubscriptionCallback iabExistingSubscriptionHandler = new IABManager.ExistingSubscriptionCallback() {
            @Override
            public void onExistingSubscriptionFound(String userGuid) {
                getUserAccountDetailsByGuid(userGuid);
            }

            @Override
            public void onNoExistingSubscriptionFound() {
                runFailureCallback();
            }

            private void getUserAccountDetailsByGuid(String userGuid) {
                DependenciesManager.get().getAccountService()
                        .getUserAccountDetailsViaGuid(RhapsodyApplication.getAppContext(), userGuid, getUserAccountDetailsViaGuidHandler);
            }
        };

        private NetworkCallback<UserAccountDetailsResponse> getUserAccountDetailsViaGuidHandler = new NetworkCallback<UserAccountDetailsResponse>() {

            @Override
            public void onSuccess(UserAccountDetailsResponse userAccountDetailsResponse) {
                // A null response counts as failure, the same as a network error.
                if (userAccountDetailsResponse != null) {
                    postLoginWithAccountDetails(userAccountDetailsResponse);
                } else {
                    runFailureCallback();
                }
            }

            @Override
            public void onError(Exception exception) {
                runFailureCallback();
            }

            private void postLoginWithAccountDetails(UserAccountDetailsResponse userAccountDetailsResponse) {
                DependenciesManager.get().getLoginService()
                        .postLoginWithAccountDetails(userAccountDetailsResponse, loginResponseCallback);
            }
        };

        private LoginManager.LoginCallback loginResponseCallback = new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // A null response fails too; shouldProceedWithLogin is only called on a non-null
                // one.
                if (loginResponse == null || !shouldProceedWithLogin(loginResponse)) {
                    runFailureCallback();
                } else {
                    signInUserWithGuid(loginResponse.getGuid());
                }
            }

            @Override
            public void onFailure() {
                runFailureCallback();
            }

            private void signInUserWithGuid(String guid) {
                DependenciesManager.get().getLoginService()
                        .loginUserWithGuidOnly(guid, loginManagerSigninCallback);
            }

            private boolean shouldProceedWithLogin(LoginResponse loginResponse) {
                // For example, an automatic attempt with eligibility false gives false || false,
                // so the attempt fails; a restore attempt gives true whatever the eligibility.
                return loginResponse.isEligibleForAutoLogin() || !LoginAttempt.this.isAutomaticLogin;
            }
        };

        private LoginManager.SigninCallback loginManagerSigninCallback = new LoginManager.SigninCallback() {
            @Override
            public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String email) {
                // Success only records the login screen event; runOnFailure is not called.
                if (result == LoginManager.SigninCallback.SigninResult.Ok) {
                    UiUtils.sendScreen(activity.getApplicationContext(), EventName.LOG_IN_MAIN_SCREEN.eventName);
                } else {
                    final String message = "IAB Error: Sign-in failed with IAB guid";
                    // Any other result is reported to the crash reporter before the failure
                    // callback runs.
                    RhapsodyApplication.getCrashReporter().reportException(new Exception(message));
                    runFailureCallback();
                }
            }
        };

        private void runFailureCallback() {
            // The callback is optional; a null one makes failures silent.
            if (runOnFailure != null) {
                runOnFailure.run();
            }
        }

        private boolean isOnline() {
            // Both checks read state from the activity's dependencies at the moment tryIABLogin
            // runs.
            return activity.getDependencies().getNetworkStatus().isConnected();
        }

        private boolean isNotLoggedIn() {
            return !activity.getDependencies().getSession().isLoggedIn();
        }

        private IABManager createIabManager() {
            // The manager is created with the application context rather than the activity itself.
            return activity.getDependencies().createIabManager(activity.getApplicationContext());
        }
    }


}
