/*
 * Signs a user in from a device GUID by asking the data service for account details, then handing
 * the returned username and token to the login manager, with or without dialogs. It also tracks an
 * auto-sign-in deep link in static state shared by all callers. A received link is posted on the
 * event bus and marks auto sign-in as requested. If a pre-sign-in or social sign-in screen is
 * visible, the auto-sign-in activity is launched at once; otherwise isAutoSignInPending lets a
 * screen start it later. Screens record themselves as visible, and the nested store keeps a copy
 * of the payload in preferences.
 */
package com.zentevio.login.sprint;

import android.app.Activity;

import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.signin.PreSignInActivity;
import com.zentevio.activity.signin.SocialSignInActivity;
import com.zentevio.activity.signin.SprintAutoSignInActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.util.PreferenceStore;
import com.zentevio.util.dependencies.DependenciesManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import deeplink.DeepLinkEvent;
import com.zentevio.util.Logger;

public abstract class SprintSignInManager {

    public static final String logTag = Logger.getTag();

    /**
     * These fields are private and nothing in this class resets them, so once startAutoSignIn has
     * run, isAutoSignInPending stays false for the rest of the process.
     */
    private static DeepLinkAction deepLinkAction = DeepLinkAction.UNKNOWN;
    private static JSONObject deepLinkPayload;
    private static boolean autoSignInRequested = false;
    private static boolean autoSignInStarted = false;
    /**
     * A weak reference lets a finished activity be collected even while it is recorded as visible;
     * the raw type means reads must be cast back to Activity.
     */
    private static WeakReference visibleActivity = new WeakReference(null);

    /**
     * Only the copy kept in preferences is removed; the in-memory payload and the flags are left
     * as they are.
     */
    public static void clearDeepLinkPayload() {
        DeepLinkPayloadStore.clearStoredPayload();
    }

    public static void signInWithGuid(String deviceGuid, LoginManager.SigninCallback signinCallback) {
        getAccountDetailsViaGuid(deviceGuid, false, signinCallback);
    }

    /**
     * withoutDialogs chooses between loginWithoutDialogs and login. The callback gets Fail from
     * onError, or a result from the login path once details arrive.
     */
    private static void getAccountDetailsViaGuid(String deviceGuid, boolean withoutDialogs, final LoginManager.SigninCallback signinCallback) {
        DependenciesManager.get().getDataService().getUserAccountDetailsViaGuid(RhapsodyApplication.getAppContext(), deviceGuid, new NetworkCallback() {
            @Override
            public void onSuccess(Object arg0) {
                // The success value is cast to UserAccountDetailsResponse, so any other type
                // throws ClassCastException here.
                onAccountDetailsReceived((UserAccountDetailsResponse) arg0);
            }

            @Override
            public void onError(Exception e) {
                // A network error reports Fail with a null message, whereas a response without
                // account details reports Fail with an empty string.
                signinCallback.onSigninResult(LoginManager.SigninCallback.SigninResult.Fail, null);
                Logger.log(SprintSignInManager.logTag, "getAccountDetails -> onError() : exception=" + e.getMessage());
            }

            public void onAccountDetailsReceived(UserAccountDetailsResponse accountDetailsResponse) {
                SprintSignInManager.loginWithAccountDetails(accountDetailsResponse, withoutDialogs, signinCallback);
            }
        });
    }

    public static void signInWithGuidWithoutDialogs(String deviceGuid, LoginManager.SigninCallback signinCallback) {
        getAccountDetailsViaGuid(deviceGuid, true, signinCallback);
    }

    private static void onAccountDetailsReceived2(UserAccountDetailsResponse accountDetailsResponse, boolean withoutDialogs, LoginManager.SigninCallback signinCallback) {
        // A null response or missing account details ends the flow with Fail and never reaches the
        // login manager.
        if (accountDetailsResponse == null || accountDetailsResponse.getAccountDetails() == null) {
            Logger.log(logTag, "onAccountDetailsReceived(): accountDetailsResponse is null. Unable to proceed with Sign In!");
            signinCallback.onSigninResult(LoginManager.SigninCallback.SigninResult.Fail, "");
            return;
        }
        final String username = accountDetailsResponse.getAccountDetails().getUsername();
        // The account token is passed as the credential. Both login branches pass null and true
        // for the next two arguments.
        final String rat = accountDetailsResponse.getAccountDetails().getToken();
        Logger.log(logTag, "Success getting UserAccountDetails:\nusername=" + username);
        if (withoutDialogs) {
            DependenciesManager.get().getLoginManager().loginWithoutDialogs(RhapsodyApplication.getAppContext(), username, rat, null, true, signinCallback);
        } else {
            DependenciesManager.get().getLoginManager().login(RhapsodyApplication.getAppContext(), username, rat, null, true, signinCallback);
        }
    }

    static void loginWithAccountDetails(UserAccountDetailsResponse accountDetailsResponse, boolean withoutDialogs, LoginManager.SigninCallback signinCallback) {
        onAccountDetailsReceived2(accountDetailsResponse, withoutDialogs, signinCallback);
    }

    public static abstract class DeepLinkPayloadStore {
        public static void setStoredPayload(JSONObject payload) {
            // The payload must be non-null, because its JSON text is saved under a fixed
            // preference key.
            PreferenceStore.setString("settings/SprintSignInManager/BranchIO_DeepLinkPayload", payload.toString());
        }

        public static JSONObject getStoredPayload() {
            String payloadString = PreferenceStore.getString("settings/SprintSignInManager/BranchIO_DeepLinkPayload");
            // A missing key and unparsable text both return an empty object, so callers never get
            // null and hasDeepLinkPayload treats both cases as no payload.
            if (payloadString == null) {
                return new JSONObject();
            }
            try {
                JSONObject payload = new JSONObject(payloadString);
                payload.length();
                return payload;
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        static void clearStoredPayload() {
            PreferenceStore.remove("settings/SprintSignInManager/BranchIO_DeepLinkPayload");
        }
    }

    public enum DeepLinkAction {
        AUTO_SIGN_IN,
        UNKNOWN
    }

    public static void onAutoSignInDeepLinkReceived2(JSONObject deepLinkPayload2) {
        // Only a non-null payload is posted, but the flags are set either way, so a null payload
        // still requests auto sign-in and is later passed to the launch as null.
        if (deepLinkPayload2 != null) {
            DependenciesManager.get().getEventBus().post(new DeepLinkEvent(deepLinkPayload2));
        }
        autoSignInRequested = true;
        deepLinkAction = DeepLinkAction.AUTO_SIGN_IN;
        deepLinkPayload = deepLinkPayload2;
        Logger.log(logTag, "onAutoSignInDeepLinkReceived()");
        Activity activity = (Activity) visibleActivity.get();
        // Auto sign-in starts immediately only on the two sign-in screens; on any other screen, or
        // with none recorded, it stays pending.
        if (activity != null && ((activity instanceof PreSignInActivity) || (activity instanceof SocialSignInActivity)) && isAutoSignInPending()) {
            Logger.log(logTag, "onAutoSignInDeepLinkReceived(): start AutoSignIn - PreSignIn or SignIn activities are currently visible");
            startAutoSignIn(activity);
        }
    }

    public static void setVisibleActivity(Activity activity) {
        visibleActivity = new WeakReference(activity);
    }

    public static void clearVisibleActivity(Activity activity) {
        // The reference is cleared only if the caller is still the recorded activity, so a late
        // clear from an older screen leaves a newer one in place.
        if (activity == visibleActivity.get()) {
            visibleActivity.clear();
        }
    }

    public static boolean isAutoSignInPending() {
        // This is true only after a deep link has been received and before startAutoSignIn has
        // run.
        return autoSignInRequested && deepLinkAction == DeepLinkAction.AUTO_SIGN_IN && !autoSignInStarted;
    }

    public static boolean hasDeepLinkPayload() {
        // This reads the copy kept in preferences, not the in-memory payload, and an empty object
        // counts as absent.
        return DeepLinkPayloadStore.getStoredPayload().length() > 0;
    }

    public static void startAutoSignIn(Activity activity) {
        // The activity is launched with the in-memory payload, and only then is the flag set that
        // stops the link from counting as pending.
        SprintAutoSignInActivity.launch(activity, deepLinkPayload);
        autoSignInStarted = true;
    }
}
