/*
 * Runs sign-in and sign-out for the app and derives the stored sign-in state. A login call shows
 * an optional progress dialog, records a LoginTask as the running sign-in and executes it. The
 * task calls doLoginImpl, which sends the request, validates the XML response and writes account
 * data into AppSettings. It then runs suspension, access, eligibility, credential and device
 * checks before storing the account type. Failures travel as LoginExceptionInternal reasons, are
 * shown through FailureDialogTask and reach the SigninCallback through a handler post. Sign-out
 * stops playback, deauthorizes the device, clears stored settings and broadcasts
 * SIGNIN_STATE_CHANGED.
 */
package com.zentevio.login;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.service.network.CredentialStore;
import com.torraria.service.network.types.error.WeakCredentialsError;
import com.torraria.service.network.types.error.WeakCredentialsErrorKt;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.signin.AutomaticSignInActivity;
import com.zentevio.device.NapiDeviceAuthManager;
import com.zentevio.entitlement.EntitlementUtils;
import com.zentevio.family.FamilyPlan;
import com.zentevio.login.LoginManager.SigninCallback.SigninResult;
import com.zentevio.login.sprint.SprintSignInManager;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.notification.NotificationSettings;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.service.braze.BrazeEvent;
import com.zentevio.util.CacheUtils;
import com.zentevio.util.FragmentYourPlanTabBinding;
import com.zentevio.util.HttpConnectionManager;
import com.zentevio.util.PlaybackUtils;
import com.zentevio.util.PlansUiState;
import com.zentevio.util.StorageUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.XmlUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.shortcuts.ShortcutUtils;

import analytics.BrazeEventMessage;

import brand.BrandConfig;

import com.zentevio.util.dependencies.AppDependencies;

import equalizer.EqualizerController;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.zentevio.util.Logger;

import onboarding.FavoritesOnboardingReset;
import onboarding.OnboardingReset;

import recent.RecentSearchRemover;

import search.RecentSearchCache;

import uiutils.DialogWindowUtils;

import org.w3c.dom.Document;

public class LoginManager {

    private static final String TAG = Logger.getTag();
    /**
     * Action of the local broadcast that notifyChange sends after a successful sign-in and at the
     * end of sign-out.
     */
    public static final String SIGNIN_STATE_CHANGED = "com.variamobile.soundwave.signinstatechange";

    /**
     * The ordinal of each constant is stored under /LoginManager/AccountType and matched back by
     * getFullSigninState, so reordering or inserting constants changes what stored values mean.
     */
    public enum SigninState {
        NotSignedIn,
        UnknownAccountType,
        RhapsodyToGo,
        RhapsodyUnlimited,
        RhapsodyPremier,
        RhapsodyEUPremier,
        Rhapsody25,
        RhapsodyBasic,
        RadioPlus,
        PremierLite,
        TorrariaPlus,

        ;
    }

    /**
     * An immutable snapshot read from settings; the private constructor leaves guid and username
     * null, and it is used only for NotSignedIn.
     */
    public static class FullSigninState {
        private SigninState state;
        private String guid;
        private String username;

        public FullSigninState(SigninState state, String guid, String username) {
            this.state = state;
            this.guid = guid;
            this.username = username;
        }

        private FullSigninState(SigninState state) {
            this.state = state;
        }

        public String getUsername() {
            return username;
        }

        public SigninState getState() {
            return state;
        }

        public String getGuid() {
            return guid;
        }
    }

    public interface SigninCallback {
        /**
         * Fail_Retry comes from retryable reasons and from the retry dialog, Fail_Canceled from
         * cancellation, and UserReset or PassReset from the credential-reset path.
         */
        enum SigninResult {Ok, Fail_Canceled, Fail, Fail_Retry, UserReset, PassReset};

        void onSigninResult(SigninResult result, String msg);
    }

    /** The answer of a sign-in posted with an account's details (postLoginWithAccountDetails). */
    public interface LoginCallback {
        void onSuccess(LoginResponse loginResponse);

        void onFailure();
    }

    public static final int DIALOG_SIGN_IN_FAILED = 1;
    public static final int DIALOG_SIGN_IN_PROGRESS = 2;
    /**
     * Weak references to the last progress and failure dialogs, keyed by the two constants above;
     * a put replaces the earlier entry and no code shown removes entries.
     */
    public static Map<Integer, Reference<Dialog>> managedDialogs = new HashMap<Integer, Reference<Dialog>>();


    /** The sign-in that runs, until it ends. */
    private LoginTask runningLogin;

    /**
     * Recomputed from settings on every call, so it reflects sign-out and sign-in at once without
     * any cached field.
     */
    public SigninState getSigninState() {
        return getFullSigninState().getState();
    }

    /**
     * Uses the standard dialog properties: progress and failure dialogs are shown where those
     * properties ask for them.
     */
    public void login(Context context, String username, String password, String accessToken, boolean isTryDeviceAuth, SigninCallback callback) {
        login(context, username, password, accessToken, isTryDeviceAuth, LoginDialogProperties.STANDARD, callback);
    }

    public void loginWithoutDialogs(Context context, String username, String password, String accessToken, boolean isTryDeviceAuth, SigninCallback callback) {
        login(context, username, password, accessToken, isTryDeviceAuth, LoginDialogProperties.NO_DIALOG, callback);
    }

    /**
     * Matching is exact and case-sensitive; null and unlisted strings give UnknownAccountType, and
     * unlisted ones are logged when debug logging is on. Both RHAPSODY_RADIO and RHAPSODY_25 give
     * Rhapsody25. For example, "PREM-LITE" gives PremierLite, but "prem-lite" gives
     * UnknownAccountType.
     */
    public static SigninState getSigninState(String accountType) {
        SigninState rc = SigninState.UnknownAccountType;
        if (accountType == null) {
            return SigninState.UnknownAccountType;
        }

        if (accountType.equals("RHAPSODY_TOGO")) {
            rc = SigninState.RhapsodyToGo;
        } else if (accountType.equals("RHAPSODY_PREMIER")) {
            rc = SigninState.RhapsodyPremier;
        }
        else if (accountType.equals("PREMIER-EXTRA")) {
            rc = SigninState.RhapsodyEUPremier;
        }
        else if (accountType.equals("RHAPSODY_UNLIMITED")) {
            rc = SigninState.RhapsodyUnlimited;
        } else if (accountType.equals("RHAPSODY_RADIO") || accountType.equals("RHAPSODY_25")) {
            rc = SigninState.Rhapsody25;
        } else if (accountType.equals("RHAPSODY")) {
            rc = SigninState.RhapsodyBasic;
        } else if(accountType.equals("RADIO-PLUS")) {
            rc = SigninState.RadioPlus;
        } else if(accountType.equals("PREM-LITE")) {
            rc = SigninState.PremierLite;
        } else if (accountType.equals("TORRARIA-PLUS")) {
            rc = SigninState.TorrariaPlus;
        } else {
            if (Logger.debugEnabled) {
                Logger.info(TAG,"Unknown account type: " + accountType);
            }
        }

        return rc;
    }

    public void login(Context context, String username, String password, String token, boolean isTryDeviceAuth,
                      LoginDialogProperties dialogProperties, SigninCallback callback) {
        // Copies the current GUID into the v1 username slot before the sign-in can change it.
        saveV1EncryptUsername();
        executeLogin(context, username, password, token, isTryDeviceAuth, dialogProperties, callback);
    }

    public void loginWithoutDialogs(Context context, String token, SigninCallback callback) {
        // Username and password are null, so a null or empty token fails as BadCredentials in
        // doLoginImpl before any request is sent.
        executeLogin(context, null, null, token, true, LoginDialogProperties.NO_DIALOG, callback);
    }

    /** Signs in again with the third-party sign-in's token (account refresh of a Facebook sign-in). */
    public void loginViaThirdPartyTokenAndRat(Context context, String username, String password, String guid, String thirdPartyToken,
                                              LoginProvider provider, boolean isTryDeviceAuth, SigninCallback callback) {
        // The guid and provider arguments are not passed on; the third-party token is used as the
        // sign-in token with the given credentials.
        login(context, username, password, thirdPartyToken, isTryDeviceAuth, callback);
    }

    private void executeLogin(Context context, String username, String password, String token, boolean isTryDeviceAuth,
                              LoginDialogProperties dialogProperties,
                              SigninCallback callback) {

        // With no context nothing starts, no dialog is shown and the callback is never called.
        if (context == null) {
            return;
        }

        Dialog dialog = null;
        Activity currentActivity = BaseActivity.getActiveActivity();
        // The progress dialog is created only when an activity is active and the properties want
        // it. If that activity is finishing, the dialog is neither shown nor registered, but the
        // task still receives it.
        if (currentActivity != null && dialogProperties.shouldShowProgressDialog) {
            dialog = createSignInProgressDialog(currentActivity, dialogProperties);
            if (!currentActivity.isFinishing()) {
                dialog.show();
                managedDialogs.put(DIALOG_SIGN_IN_PROGRESS, new WeakReference<Dialog>(dialog));
            }
        }

        LoginTask task = new LoginTask(this, context, callback, username, password, token, dialog, isTryDeviceAuth, dialogProperties);
        // Replacing runningLogin does not stop an earlier task; that task keeps running, but
        // endLogin and cancelLogin no longer reach it.
        synchronized (this) {
            runningLogin = task;
        }
        // AsyncTask runs runLogin on a background thread, then onPostExecute on the main thread.
        task.execute(new Void[0]);
    }

    /** Cancels the sign-in that runs (its callback hears Fail_Canceled); with none running, nothing. */
    public synchronized void cancelLogin() {
        // The task only checks its cancel flag after the request returns, so the request still
        // completes; clearing the field makes isLoggingIn false at once.
        if (runningLogin != null) {
            runningLogin.cancel();
            runningLogin = null;
        }
    }

    /** A sign-in runs: started and not yet ended. */
    public synchronized boolean isLoggingIn() {
        return runningLogin != null;
    }

    synchronized void endLogin(LoginTask task) {
        // The identity check keeps a finishing older task from clearing a newer sign-in that
        // replaced it.
        if (runningLogin == task) {
            runningLogin = null;
        }
    }

    private void asyncShowLoginFailureDialog(final Context context, final SigninCallback callback, final LoginFailureReason reason, final LoginExceptionInternal e, final String accessToken) {
        // The managed dialogs are dismissed right away; the failure dialog itself appears later,
        // when the handler runs the posted task.
        dismissAnyDialog();

        // Resources are taken now from the caller's context and kept in the task for when it runs.
        final Resources res = context.getResources();
        final LoginManager self = LoginManager.this;

        DependenciesManager.get().getHandler()
                .post(new FailureDialogTask(self, reason, res, callback, context, e, accessToken));
    }

    @SuppressWarnings("serial")
    public static class LoginExceptionInternal extends Exception {
        private LoginFailureReason reason;

        public LoginExceptionInternal(LoginFailureReason reason) {
            this.reason = reason;
        }

        public LoginFailureReason getReason() {
            return reason;
        }
    }

    public enum LoginFailureReason {
        Unknown,
        NoConnectivity,
        CantContactProxy,
        BadProxyResponse,
        UnsupportedClient,
        BadCredentials,
        CannotRegisterDevice_NoEmptySlots,
        UDSProcessingError,
        NotEligibleForIAP,
        AccountSuspended,
        NoAccess,
        ResetPassword;

        /**
         * runLogin maps these two reasons to Fail_Retry and every other reason to Fail.
         */
        public static boolean isValidForRetry(LoginFailureReason reason) {
            return reason == UDSProcessingError || reason == BadCredentials;
        }
    }

    /**
     * Thrown when the service reports no free device slot; it carries what FailureDialogTask needs
     * to show the device-limit dialog and retry.
     */
    static class LoginExceptionDeviceRegistration extends LoginExceptionInternal {
        private static final long serialVersionUID = 6625902316247204623L;

        private final String[] deviceIds;
        private final String username;
        private final String password;

        public LoginExceptionDeviceRegistration(LoginFailureReason reason, String[] deviceIds, String username, String password) {
            super(reason);
            this.deviceIds = deviceIds;
            this.username = username;
            this.password = password;
        }

        public String[] getDeviceIds() {
            return deviceIds;
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * Called by LoginTask when the new GUID differs from the previous one; it wipes downloads,
     * caches, search data, playback, preferences, the library cache and onboarding state.
     */
    private void cleanPreviousUserData(final Context a_context) {
        // The log step sits in its own try so a failure while building or sending the message does
        // not stop the clearing below.
        try {
            String msg = "Removing downloads when signin in with another user! Current: \"" + AppSettings.getCurrentGuid() +
                    "\", Previous: \"" + AppSettings.getPreviousGuid() + "\"";
            RhapsodyApplication.getSessionStore().logException(new Exception(msg));
            Logger.warn(msg);
        } catch (Throwable e) {
            Logger.error("Failed to log handled exception after cleaning previous user data");
        }

        DependenciesManager.get().getDownloadManager().getStorage().clear();

        RecentSearchCache.clear();

        DependenciesManager.get().getPlaybackManager().reset();

        deleteRecentSearch();

        CacheUtils.clearCaches();
        AppSettings.clearDownloads();
        AppSettings.remove("/Settings/SawUpdateScreen");
        AppSettings.remove("/Settings/UseCachedTracks");
        AppSettings.remove("/Settings/TMobileActivationState");
        AppSettings.remove("Settings/TMobileLogon");

        StorageUtils.clearStorage(a_context);

        // clean search history
        DependenciesManager.get().getSearchHistory().clear();

        // reset sync manager
        DependenciesManager.get().getSyncManager().reset();

        // clear the persistent store
        DependenciesManager.get().getPreferenceStore().clearAll();

        // clear our stores
        DependenciesManager.get().getLibrary().getLibraryRepository().clearLibraryCache();

        OnboardingReset.reset();
        new FavoritesOnboardingReset().reset();
    }

    private void deleteRecentSearch() {
        RecentSearchRemover.remove(DependenciesManager.get().getRecentSearchManager().getRecentSearches());
    }

    /**
     * Writes only when the v1 slot is empty and a GUID exists, so the first GUID written stays
     * there until the slot is cleared elsewhere.
     */
    public void saveV1EncryptUsername(){
        String encryptedUsername = AppSettings.getV1EncryptedUsername();
        if(TextUtils.isEmpty(encryptedUsername)) {
            String username = AppSettings.getGuid();
            if(!TextUtils.isEmpty(username)) {
                AppSettings.setV1EncryptedUsername(username);
            }
        }
    }

    private Dialog createSignInProgressDialog(Activity activity, LoginDialogProperties dialogProperties) {
        return DialogWindowUtils.createProgressDialog(activity, dialogProperties.titleStringResId);
    }

    /**
     * Static entry used by LoginTask and postLoginWithAccountDetails; each failure comes out as a
     * LoginExceptionInternal.
     */
    static LoginResponse doLoginWithRethrow(LoginManager self, Context context, String username, String password,
                                            String token, boolean isTryDeviceAuth, LoginDialogProperties dialogProperties)
            throws LoginExceptionInternal {

        return self.doLoginImpl(context, username, password, token, isTryDeviceAuth, dialogProperties);
    }

    private LoginResponse doLoginImpl(Context context, String username, String password, String token,
                                      boolean isTryDeviceAuth, LoginDialogProperties dialogProperties)
            throws LoginExceptionInternal {

        // With a non-empty token the credentials are not checked; without one, an empty username
        // or password fails as BadCredentials before any network call.
        if (TextUtils.isEmpty(token)) {
            checkUsernameAndPassword(username, password, dialogProperties);
        }

        if (FragmentYourPlanTabBinding.isLoggingEnabled()) {
            FragmentYourPlanTabBinding.logUsername(username);
        }

        try {
            final Document loginResponseDocument = getERemedyLoginResponseDocument(context, username, password, token, isTryDeviceAuth);

            // Check the response envelope
            ERemedyResponse response = new ERemedyResponse(loginResponseDocument);
            // A failed envelope always throws in handleERemedyErrorMessage, so the code below only
            // sees successful responses.
            if (!response.isSuccess()) {
                handleERemedyErrorMessage(response.getDocument());
            }

            // Save the login response
            RhapsodyApplication.getEnvironment().saveLoginResponse(response);

            String guid = response.getGuid();
            // The literal string "null" counts as missing, the same as an empty value; the two
            // token checks below apply the same rule.
            if (TextUtils.isEmpty(guid) || "null".equals(guid)) {
                LoginLog.instance.logEmptyGuid(guid);
                throw new LoginExceptionInternal(LoginFailureReason.Unknown);
            }

            String sessionToken = response.getSessionToken();
            if (TextUtils.isEmpty(sessionToken) || "null".equals(sessionToken)) {
                LoginLog.instance.logEmptySessionToken(sessionToken);
                throw new LoginExceptionInternal(LoginFailureReason.Unknown);
            }

            String refreshToken = response.getRefreshToken();
            if (TextUtils.isEmpty(refreshToken) || "null".equals(refreshToken)) {
                LoginLog.instance.logEmptyRefreshToken(refreshToken);
                throw new LoginExceptionInternal(LoginFailureReason.Unknown);
            }

            FamilyPlan familyPlan = response.getFamilyPlan();
            // The family plan is saved before the device-slot check, so a device-limit failure
            // still leaves it stored.
            DependenciesManager.get().getFamilyPlanStore().save(familyPlan);

            String usernameFromResponse = response.getUsername();
            String errorCode = response.getErrorCode();

            int cobrandId = response.getCobrandId();

            // A successful envelope can still carry this error code. The throw skips every setting
            // written below, and the device IDs and the typed password go into the exception.
            if ("REGISTER_DEVICE_FAILED_NO_SLOTS_AVAILABLE".equals(errorCode)) {
                // there are no available slots to register the new device
                // thus, we have to display a dialog to the user if he
                // wants to remove one of the existing devices
                DependenciesManager.get().getAccountManager().refreshAccount();
                throw new LoginExceptionDeviceRegistration(LoginFailureReason.CannotRegisterDevice_NoEmptySlots, response.getDeviceIds(),
                        usernameFromResponse, password);
            }
            // The old current GUID becomes the previous GUID before the new GUID is stored below;
            // isMultiLogin later compares the two.
            if (isLoggedIn()) {
                // if we're already logged in, keep track of the previous guid
                AppSettings.setPreviousGuid(AppSettings.getCurrentGuid());
            }

            final String PAYABLE_KEY = "/Settings/CurrentSubscriptionPayable";

            AppSettings.setUserId(response.getUserId());
            final boolean payable = response.isPayable();
            AppSettings.putBoolean(PAYABLE_KEY, payable);
            AppSettings.setPlanId(response.getPlanId());
            AppSettings.setRegion(response.getRegion());
            // The suspended flag, after the debug overrides, is stored for later reads; a
            // suspended account also triggers an extra account refresh.
            final boolean suspended = isAccountSuspended(response);
            AppSettings.putBoolean("/LoginManager/SuspendedStatus", suspended);
            if (suspended) {
                DependenciesManager.get().getAccountManager().refreshAccount();
            }
            if (!TextUtils.isEmpty(usernameFromResponse)) {
                AppSettings.setUsername(usernameFromResponse);
            }

            // country
            String country = response.getCountry();
            if (!TextUtils.isEmpty(country) && !"null".equals(country)) {
                AppSettings.putString("/LoginManager/Country", country);
            }
            DependenciesManager.get().getAccountManager().refreshAccount();

            // A cobrand ID of zero or less leaves the stored cobrand settings alone. For 40134 the
            // tracking suffix is removed. Any other positive ID stores the response's suffix, but
            // only when it is not null.
            if (cobrandId > 0) {
                AppSettings.setCobrandId(String.valueOf(cobrandId));

                if (cobrandId == 40134) {
                    AppSettings.remove("/Settings/Cobrand/TrackingSuffix");
                } else {
                    // eremedy sent the cobrand suffix for tracking, set it
                    String cobrandSuffix = response.getCobrandSuffix();
                    if (cobrandSuffix != null) {
                        AppSettings.setCobrandSuffix(cobrandSuffix);
                    }
                }
            }

            AppSettings.remove("/Settings/CobrandAction");

            String accountType = response.getAccountType();
            if (Logger.verboseEnabled) {
                Logger.debug(TAG, "accountType: " + accountType);
            }
            AppSettings.putString("/LoginManager/AccountTypeString", accountType);
            AppSettings.setSessionToken(sessionToken);
            AppSettings.setRefreshToken(refreshToken);
            AppSettings.setAccountType(accountType);
            AppSettings.setAccountId(response.getAccountId());
            AppSettings.setRollover(response.getRollover());
            AppSettings.putBoolean("/Settings/AccountRollover", response.getAccountRollover());
            // A negative expiry is not stored. A null expiry throws NullPointerException on
            // unboxing, which the catch below turns into BadProxyResponse.
            Long expiryTime = response.getExpiry();
            if (expiryTime >= 0){
                AppSettings.setExpiryTime(expiryTime);
            }
            AppSettings.setGuid(guid);
            DependenciesManager.get().getBrazeTracker().setGuid(guid);

            RhapsodyApplication.getSessionStore().setUserId(guid);

            // A payable subscription always saves the session with the registered flag false;
            // otherwise the response's registered flag is used.
            if (payable) {
                LoginActions.saveSession(guid, false, response.getDeviceName());
            } else {
                LoginActions.saveSession(guid, response.isRegistered(), response.getDeviceName());
            }

            if (!LoginActions.isSessionValid()) {
                // The session is not valid - clean any data stored from a sprint sign in
                SprintSignInManager.clearDeepLinkPayload();
            }

            // update the appwidget views
            context.sendBroadcast(RhapsodyApplication.withPackage(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)));

            return new LoginResponse(response.getDocument());
        } catch (RuntimeException e) {
            LoginLog.instance.logException(e);
            throw new LoginExceptionInternal(LoginFailureReason.BadProxyResponse);
        }
    }

    private Document getERemedyLoginResponseDocument(Context context, String username, String password, String token,
                                                     boolean isTryDeviceAuth) throws LoginExceptionInternal {
        try {
            // send the login request
            if (Logger.verboseEnabled) {
                Logger.debug(TAG, "doing eremedy login....");
            }
            Document doc = ERemedyClient.login(context, username, password, token, isTryDeviceAuth);

            // A null response document means the request produced nothing usable and is reported
            // as CantContactProxy.
            if (doc == null) {
                LoginLog.instance.logNullDocument();
                throw new LoginExceptionInternal(LoginFailureReason.CantContactProxy);
            }
            Logger.logDocument(doc);
            return doc;
        } catch (HttpConnectionManager.HttpNoConnectivityException e) {
            if (Logger.verboseEnabled) {
                Logger.debug(TAG, "HttpNoConnectivityException, cause?" + e.getMessage());
            }
            LoginLog.instance.logNoConnectivity(e);

            throw new LoginExceptionInternal(LoginFailureReason.NoConnectivity);
        }
    }

    private static SigninState getSigninStateFromResponse(Document loginResponseDocument) {
        String accountType = XmlUtils.getValue(loginResponseDocument, "accountType");
        return getSigninState(accountType);
    }

    private void handleERemedyErrorMessage(Document loginResponseDocument) throws LoginExceptionInternal {
        String errorMessage = XmlUtils.getValue(loginResponseDocument, "errorMessage");

        // A failed response with no error message gives Unknown.
        if (TextUtils.isEmpty(errorMessage)) {
            LoginLog.instance.logUnknownError(null);
            throw new LoginExceptionInternal(LoginFailureReason.Unknown);
        }

        // The two sentences must start the message, the code must match whole ignoring case, and
        // the member pattern must match the whole message. For example, "Not a valid password for
        // user" and "Member with id 42 is not a valid member." both give BadCredentials.
        if (errorMessage.indexOf("Not a valid password") == 0 || errorMessage.indexOf("invalid username and or password") == 0 ||
                errorMessage.equalsIgnoreCase("INVALID_USERNAME_OR_PASSWORD")) {
            LoginLog.instance.logBadCredentials(errorMessage);
            throw new LoginExceptionInternal(LoginFailureReason.BadCredentials);
        } else if (errorMessage.matches("Member with id .* is not a valid member.")) {
            LoginLog.instance.logBadCredentials(errorMessage);
            throw new LoginExceptionInternal(LoginFailureReason.BadCredentials);
        } else if (UDS_PROCESSING_ERROR_MESSAGE.equalsIgnoreCase(errorMessage)) {
            LoginLog.instance.logUdsError(errorMessage);
            throw new LoginExceptionInternal(LoginFailureReason.UDSProcessingError);
        }

        // Any message not matched above is logged with its text and gives Unknown.
        LoginLog.instance.logUnknownError(errorMessage);
        throw new LoginExceptionInternal(LoginFailureReason.Unknown);
    }

    private void checkUsernameAndPassword(String username, String password, LoginDialogProperties dialogProperties) throws LoginExceptionInternal {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            LoginLog.instance.logEmptyCredentials("Empty credentials. Empty username: " + TextUtils.isEmpty(username)
                + ". Empty password: " + TextUtils.isEmpty(password), dialogProperties);
            throw new LoginExceptionInternal(LoginFailureReason.BadCredentials);
        }
    }

    private void showGenericLoginFailureDialog(Context context) {
        UiUtils.showAlertDialog(context,
                context.getResources().getString(R.string.error_signing_in_title),
                context.getResources().getString(R.string.error_signing_in_text), null);
    }

    private void showLoginFailedNoConectivityDialog(Context context) {
        UiUtils.showAlertDialog(context,
                context.getResources().getString(R.string.no_internet_connectivity_title),
                context.getResources().getString(R.string.no_internet_connectivity_message), null);
    }

    /**
     * Needs an active activity; without one no dialog appears and the callback is never told
     * anything.
     */
    private void showRetryDialogWithMessage(final String title, final String msg, SigninCallback callback) {
        final Activity currentActivity = BaseActivity.getActiveActivity();
        if (currentActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setTitle(title).setMessage(msg).setCancelable(true);
            // The Retry button and a cancel both report Fail_Retry, so the caller hears the same
            // result either way.
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    notifyCallback(callback, SigninCallback.SigninResult.Fail_Retry, null);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    notifyCallback(callback, SigninCallback.SigninResult.Fail_Retry, null);
                }
            });

            Dialog dialog = builder.create();
            if (!currentActivity.isFinishing()) {
                dialog.show();
                managedDialogs.put(DIALOG_SIGN_IN_FAILED, new WeakReference<Dialog>(dialog));
            }
        }
    }

    private void dismissAnyDialog() {
        Set<Integer> keys = managedDialogs.keySet();
        // Walks every registered key, including references whose dialog may already have been
        // collected.
        for (Integer key : keys) {
            Reference<Dialog> ref = managedDialogs.get(key);
            UiUtils.dismissDialog(ref.get());
        }
    }

    public void dismissSigninProgressDialog() {
        Reference<Dialog> ref = managedDialogs.get(DIALOG_SIGN_IN_PROGRESS);
        if (ref != null) {
            UiUtils.dismissDialog(ref.get());
        }
    }

    /**
     * For example, previous "A" and current "B" gives true, equal GUIDs give false, and an empty
     * previous GUID gives false.
     */
    private boolean isMultiLogin() {
        final String previousGuid = AppSettings.getPreviousGuid();
        if (TextUtils.isEmpty(previousGuid)) {
            // there's no previous guid, so this is not multilogin
            return false;
        }

        final String currentGuid = AppSettings.getCurrentGuid();
        // An empty current GUID next to a previous one is logged, then treated as not a
        // multi-login.
        if (TextUtils.isEmpty(currentGuid)) {
            // hmm, there IS a previous guid but no current guid, that smells fishy!
            RhapsodyApplication.getSessionStore().logException(new Exception("Current GUID is null or empty"));
            return false;
        }

        return !previousGuid.equals(currentGuid);
    }

    /**
     * Both debug flags are checked, and ForceNotSuspendedStatus is checked last, so it wins when
     * both are set.
     */
    private boolean isAccountSuspended(ERemedyResponse response) {
        boolean suspended = response.isSuspended();
        // get forced suspended status from debug settings
        if (AppSettings.getBoolean("/DebugSettings/ForceSuspendStatus")) {
            suspended = true;
        }
        if (AppSettings.getBoolean("/DebugSettings/ForceNotSuspendedStatus")) {
            suspended = false;
        }
        return suspended;
    }

    private static final String UDS_PROCESSING_ERROR_MESSAGE = "The UDS resource is unavailable to process this request.";

    public void notifyChange(Context context) {
        final Intent intent = new Intent(SIGNIN_STATE_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Subscription and Signing state

    public synchronized FullSigninState getFullSigninState() {
        // A missing GUID means not signed in, whatever else is stored.
        final String guid = AppSettings.getGuid();
        if (guid == null || guid.length() == 0) {
            return new FullSigninState(SigninState.NotSignedIn);
        }
        String username = "";
        // The plain username is required only when no encrypted username is stored; otherwise the
        // snapshot carries an empty username.
        if (TextUtils.isEmpty(AppSettings.getEncryptedUsername())) {
            username = AppSettings.getUsername();
            if (username == null || username.length() == 0) {
                return new FullSigninState(SigninState.NotSignedIn);
            }
        }

        // LoginTask writes this ordinal last, after all its checks pass. For example, 3 gives
        // RhapsodyUnlimited, and an ordinal with no matching constant gives NotSignedIn.
        final int accountTypeOrdinal = AppSettings.getInt("/LoginManager/AccountType");

        final SigninState[] states = SigninState.values();
        for (SigninState state : states) {
            if (state.ordinal() == accountTypeOrdinal) {
                // State found
                return new FullSigninState(state, guid, username);
            }
        }
        return new FullSigninState(SigninState.NotSignedIn);
    }

    public boolean isLoggedIn() {
        return getSigninState() != SigninState.NotSignedIn;
    }

    /**
     * Posts the sign-in of the account that the details name (its session token in place of its password), off
     * the main thread, without dialogs; the answer reaches the callback on the main thread.
     */
    public void postLoginWithAccountDetails(final UserAccountDetailsResponse details, final LoginCallback callback) {
        final Context context = RhapsodyApplication.getAppContext();
        // Runs doLoginImpl directly on the executor, not through LoginTask. It skips the
        // suspension, access, eligibility and device checks, and it does not set runningLogin.
        DependenciesManager.get().getExecutor().execute(() -> {
            LoginResponse response = null;
            try {
                // The token goes in as the password and the token argument is null, so
                // checkUsernameAndPassword requires both the username and the account token.
                response = doLoginWithRethrow(this, context, details.getAccountDetails().getUsername(),
                        details.getAccountDetails().getToken(), null, false, LoginDialogProperties.NO_DIALOG);
            } catch (LoginExceptionInternal e) {
                LoginLog.instance.logException(e);
            }
            final LoginResponse answer = response;
            RhapsodyApplication.getInstance().runOnMainThread(() -> {
                if (answer != null) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    /** Signs in the account of the GUID: its details from the service, then its sign-in (SprintSignInManager's). */
    public void loginUserWithGuidOnly(String guid, SigninCallback callback) {
        SprintSignInManager.signInWithGuid(guid, callback);
    }

    /**
     * The stop is posted to the main thread, so sign-out carries on without waiting for it.
     */
    private void stopPlayer() {
        // run this in the UI thread
        RhapsodyApplication.getInstance().runOnMainThread(() -> {
            DependenciesManager.get().getPlayer().stop();
            DependenciesManager.get().getPlayer().stopCasting();
        });
    }

    /**
     * Keeps the current GUID as the previous one before sign-out, so the next sign-in can detect a
     * different account.
     */
    private void saveInfoForNextLogin() {
        AppSettings.setPreviousGuid(AppSettings.getCurrentGuid());
        saveV1EncryptUsername();
    }



    private void signOutImpl(Context context) {
        boolean isDeviceReg = LoginActions.isDeviceRegistered();
        String guid = AppSettings.getGuid();
        String username = AppSettings.getUsername();
        // A registered device is deauthorized through the data service; otherwise a deauth request
        // is built and sent.
        if (isDeviceReg) {
            deauthDeviceOnSignout(guid, username);
        } else {
            FragmentYourPlanTabBinding.sendDeauth(FragmentYourPlanTabBinding.buildDeauthRequest(guid, username));
        }
        // Shares the class lock with LoginTask's settings block, so clearing here and saving there
        // never interleave.
        synchronized (LoginManager.class) {
            AppSettings.clearCache();
            LoginActions.clearSession();

            // The GUID is copied into the current-GUID setting before the settings are reset.
            AppSettings.setCurrentGuid(AppSettings.getGuid());
            AppSettings.resetSettings();

            AppSettings.remove("/LoginManager/AccountType");
            AppSettings.remove("Settings/AccountDisplayName");
            AppSettings.remove("/Settings/OfflineMode");
            AppSettings.remove("/Settings/AccountSuspended");
            AppSettings.remove("/Settings/UserGuid");
            AppSettings.remove("/LoginManager/Country");
            AppSettings.remove("/Settings/AccountRollover");
            AppSettings.remove("/LoginManager/AccountTypeString");
            AppSettings.remove("/LoginManager/SuspendedStatus");
            AppSettings.remove("/Settings/LastChecked");
            AppSettings.remove("SavedTime");
            AppSettings.remove("SavedElapsedTime");
            AppSettings.remove("DiffTime");
            AppSettings.remove("SavedDebt");
            AppSettings.remove("/Settings/FreeTrialTimeLeftInMillis");
            AppSettings.remove("/Settings/LastSyncTime");
            DependenciesManager.get().getPlaybackQueue().clear();
            AppSettings.remove("/Settings/CurrentSubscriptionPayable");
            AppSettings.remove("/Settings/Cobrand/Catalog");
            AppSettings.remove("/Settings/NapiCatalogTag");

            AppSettings.setSessionToken(null);
            AppSettings.setRefreshToken(null);
            AppSettings.setAccountType(null);
            AppSettings.setAccountId(null);
            AppSettings.clearSessionPrefs();
            // The signed-out flag is set only after the session, tokens and account fields are
            // cleared.
            AppSettings.setSignedOut(true);

            AppSettings.remove("/LoginManager/OrderPath");
            DependenciesManager.get().getAccountManager().refreshAccount();

            // Reset the presets when the user signs out
            EqualizerController.getInstance().getPresets().reset();

            OnboardingReset.clear();
        }
        // The session cookie is cleared outside the lock, just before listeners hear the state
        // change.
        HttpConnectionManager.clearSessionCookie();
        notifyChange(context);
    }

    /**
     * The order matters: playback stops, then the sign-out helper runs, then the GUID is saved for
     * the next login, and only then is stored data cleared.
     */
    public void signOut(Context context) {
        // Stop the player
        stopPlayer();
        DependenciesManager.get().getSignOutHelper().onSignOut();

        saveInfoForNextLogin();
        signOutImpl(context);
        // update the appwidget views
        context.sendBroadcast(RhapsodyApplication.withPackage(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)));

        ShortcutUtils.refresh(context);
    }

    private void deauthDeviceOnSignout(String guid, String username) {
        // Both results of the deauth call are ignored; sign-out never waits for it or reacts to a
        // failure.
        NetworkCallback deauthCallback = new NetworkCallback() {
            public void onDeauthComplete(String username) {

            }

            @Override
            public void onSuccess(Object o) {
                onDeauthComplete((String) o);
            }

            @Override
            public void onError(Exception e) {

            }
        };
        DependenciesManager.get().getDataService().deauthDevice(guid, username, deauthCallback, null);
    }

    public void signOutAndGoHome(Context context) {
        signOut(context);
        UiUtils.goToHome(context);
    }

    /**
     * Raw AsyncTask: doInBackground runs runLogin off the main thread, and onPostExecute clears
     * the running-login slot and runs handleResult with the result.
     */
    private static class LoginTask extends AsyncTask {
        private Dialog progressDialog;
        private Context context;
        private String username;
        private String password;
        private String token;
        private boolean checkDeviceAuth;
        private LoginDialogProperties dialogProperties;

        private SigninCallback callback;
        private LoginManager manager;
        private AtomicBoolean cancelled;

        public LoginTask(LoginManager manager, Context context, SigninCallback callback, String username, String password,
                         String token, Dialog progressDialog, boolean checkDeviceAuth, LoginDialogProperties dialogProperties) {
            this.context = context;
            this.callback = callback;
            this.manager = manager;
            this.username = username;
            this.password = password;
            this.token = token;
            this.progressDialog = progressDialog;
            this.checkDeviceAuth = checkDeviceAuth;
            this.dialogProperties = dialogProperties;
            cancelled = new AtomicBoolean(false);
            // Cancelling the progress dialog, for example with back, cancels the task as
            // cancelLogin does.
            if (this.progressDialog != null) {
                this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        LoginTask.this.cancel();
                    }
                });
            }
        }

        /**
         * The checks run in a fixed order: the request, cancellation, suspension, access by
         * account type, eligibility, the credential pre-check and device authorization. Only when
         * every check passes are the entitlements and the account type saved.
         */
        protected SigninResult runLogin(Void... unused) {

            // The session cookie is cleared so the request does not reuse an earlier session.
            HttpConnectionManager.clearSessionCookie();

            // Connect with the license server and get login response
            LoginResponse loginResponse;
            try {
                loginResponse = LoginManager.doLoginWithRethrow(this.manager, this.context, this.username, this.password,
                        this.token, this.checkDeviceAuth, this.dialogProperties);
            } catch (LoginExceptionInternal e) {
                // A cancel during the request wins over the failure. The callback is told here
                // only if shouldNotifyCallbackOnFail, because otherwise cancel() already told it,
                // so it hears Fail_Canceled once.
                if (isLoginCancelled()) {
                    if (dialogProperties.shouldNotifyCallbackOnFail) {
                        notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail_Canceled, "");
                    }
                    return SigninResult.Fail_Canceled;
                }
                UiUtils.dismissDialog(progressDialog);

                final LoginFailureReason reason = e.getReason();
                final SigninResult result = LoginFailureReason.isValidForRetry(reason) ? SigninResult.Fail_Retry : SigninResult.Fail;

                Activity currentActivity = BaseActivity.getActiveActivity();
                // While AutomaticSignInActivity is in front no failure dialog is shown; the
                // callback is always notified instead.
                boolean isSignInInProgress = currentActivity instanceof AutomaticSignInActivity;
                // When the dialog is shown, the callback hears the result only if the properties
                // ask for it; without a dialog it always hears it.
                if (dialogProperties.shouldShowFailureDialog && !isSignInInProgress) {
                    LoginManager.showLoginFailure(this.manager, this.context, this.callback, reason, e, this.token);
                    if (dialogProperties.shouldNotifyCallbackOnFail) {
                        notifyCallbackStatic(this.manager, this.callback, result, "");
                    }
                } else {
                    notifyCallbackStatic(this.manager, this.callback, result, "");
                }
                return result;
            }

            // A cancel that lands after a successful request also clears the new session cookie.
            // The stored settings written by doLoginImpl stay as they are.
            if (isLoginCancelled()) {
                HttpConnectionManager.clearSessionCookie();
                if (dialogProperties.shouldNotifyCallbackOnFail) {
                    notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail_Canceled, "");
                }
                return SigninResult.Fail_Canceled;
            }
            Document loginResponseDocument = loginResponse.getDocument();

            // The suspended flag was written by doLoginImpl. The session token it stored is
            // cleared so a suspended account does not keep a session.
            if (AppSettings.isSuspended()) {
                AppSettings.setSessionToken(null);
                final LoginFailureReason reason = LoginFailureReason.AccountSuspended;
                if (dialogProperties.shouldShowFailureDialog) {
                    LoginManager.showLoginFailure(this.manager, this.context, this.callback,
                            reason, new LoginExceptionInternal(reason), this.token);
                    if (dialogProperties.shouldNotifyCallbackOnFail) {
                        notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                    }
                } else {
                    notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                }

                return SigninResult.Fail;
            }

            final SigninState signinState = resolveSigninState(loginResponseDocument);
            // Basic accounts always fail with NoAccess; PremierLite fails the same way only while
            // the entitlement manager is unavailable.
            if (signinState == SigninState.RhapsodyBasic) {
                AppSettings.setSessionToken(null);
                showNoAccessFailure();
                return SigninResult.Fail;
            }

            if (signinState == SigninState.PremierLite) {
                if (!DependenciesManager.get().getEntitlementManager().isAvailable()) {
                    AppSettings.setSessionToken(null);
                    showNoAccessFailure();
                    return SigninResult.Fail;
                }
            }

            // Missing stored credentials are only logged; sign-in continues.
            if (CredentialStore.getInstance().getCredentials(AppSettings.getGuid(), this.password) == null) {
                DeviceAuthLog.instance.logMissingCredentials();
            }

            final boolean isEligible = checkEligibility(signinState);
            if (!isEligible) {
                AppSettings.setSessionToken(null);
                return SigninResult.Fail;
            }

            // Only WeakCredentialsError stops the sign-in; any other throwable from the pre-check
            // is ignored and sign-in continues.
            try {
                preCheck();
            } catch (Throwable e) {
                if (e instanceof  WeakCredentialsError) {
                    AppSettings.setSessionToken(null);

                    handleWeakCredentials(e);
                    return SigninResult.Fail;
                }
            }


            // A failed device authorization reports Unknown and clears the session token.
            final boolean deviceAuthenticated = checkDeviceAuth(signinState);
            if (!deviceAuthenticated) {
                AppSettings.setSessionToken(null);
                DeviceAuthLog.instance.logDeviceAuthFailure();
                final LoginFailureReason reason = LoginFailureReason.Unknown;
                if (dialogProperties.shouldShowFailureDialog) {
                    LoginManager.showLoginFailure(this.manager, this.context, this.callback, reason,
                            new LoginExceptionInternal(reason), this.token);
                    if (dialogProperties.shouldNotifyCallbackOnFail) {
                        notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                    }
                } else {
                    notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                }
                return SigninResult.Fail;
            }

            DependenciesManager.get().getAccountManager().refresh();
            List entitlements = EntitlementUtils.toEntitlements(loginResponse.getDocument());
            DependenciesManager.get().getEntitlementManager().update(entitlements);

            // Update settings for all the application
            synchronized (LoginManager.class) {
                // Save values
                AppSettings.setPassword(this.password);
                // This ordinal is what getFullSigninState reads, so a signed-in state is reported
                // from this point on.
                AppSettings.putInt("/LoginManager/AccountType", signinState.ordinal());
                // Update in-memory guid
                String guid = DependenciesManager.get().getEntitlementManager().getGuid();
                BrandConfig.getInstance().setUserGuid(guid);
            }

            DependenciesManager.get().getAccountManager().refresh();

            // The multi-login cleanup runs after the new account's settings are saved; it also
            // resets push notification settings to their defaults.
            if (LoginManager.isMultiLoginStatic(this.manager)) {
                LoginManager.cleanUserDataFor(this.manager, this.context);
                DependenciesManager.get().getPushNotificationHelper().save(NotificationSettings.createDefault());
            }

            // set the settings to load cached tracks for first time sign-in
            if (!AppSettings.contains("/Settings/UseCachedTracks")) {
                AppSettings.putBoolean("/Settings/UseCachedTracks", true);
            }

            // Blocks this background thread until the catalog call ends; a failure does not stop
            // the sign-in.
            fetchCatalog();

            PlaybackUtils.resetPlayback();

            PlaybackUtils.notifyPlaybackChanged(this.context);

            // The callback is told Ok before the progress dialog is dismissed and before
            // SIGNIN_STATE_CHANGED is broadcast.
            notifyCallbackStatic(this.manager, this.callback, SigninResult.Ok, null);
            UiUtils.dismissDialog(progressDialog);
            manager.notifyChange(this.context);
            return SigninResult.Ok;
        }

        /** The service's sign-in for these credentials: throws WeakCredentialsError when they must be reset first. */
        private void preCheck() {
            DependenciesManager.get().getOAuthManager().blockingNapiV3Login(this.username, this.password);
        }

        private boolean checkEligibility(SigninState signinState) {
            // Only Rhapsody25 and RadioPlus need the in-app-purchase eligibility check; every
            // other state passes at once.
            boolean isAdditionalValidationRequired = signinState == SigninState.Rhapsody25 || signinState == SigninState.RadioPlus;
            if (isAdditionalValidationRequired) {
                try {
                    final boolean isEligible = DependenciesManager.get().getIapManager()
                            .getEligibilityState().isEligible();
                    if (!isEligible) {
                        DeviceAuthLog.instance.logNotEligible();
                        final LoginFailureReason reason = LoginFailureReason.NotEligibleForIAP;
                        if (dialogProperties.shouldShowFailureDialog) {
                            LoginManager.showLoginFailure(this.manager, this.context, this.callback, reason,
                                    new LoginExceptionInternal(reason), this.token);
                            if (dialogProperties.shouldNotifyCallbackOnFail) {
                                notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                            }
                        } else {
                            notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                        }
                        return false;
                    }
                } catch (Throwable e) {
                    DeviceAuthLog.instance.logEligibilityError(e);
                    final LoginFailureReason reason = LoginFailureReason.Unknown;
                    if (dialogProperties.shouldShowFailureDialog) {
                        LoginManager.showLoginFailure(this.manager, this.context,
                                this.callback, reason, new LoginExceptionInternal(reason), this.token);

                        if (dialogProperties.shouldNotifyCallbackOnFail) {
                            notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                        }
                    } else {
                        notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                    }
                    return false;
                }
            }

            return true;
        }

        private void fetchCatalog() {
            try {
                DependenciesManager.get().getNapiCatalogService().fetchNapiCatalog().blockingSubscribe();
            } catch (Throwable e) {
                // Continue with sign in even if the catalog can't be fetched
                Logger.error("Failed to fetch catalog", e);
            }
        }

        private synchronized boolean isLoginCancelled() {
            return cancelled.get();
        }

        private boolean checkDeviceAuth(SigninState signinState) {
            try {
                NapiDeviceAuthManager napiDeviceAuthManager = DependenciesManager.get()
                        .getDeviceAuthManager();
                // For example, with checkDeviceAuth false it returns true without authenticating;
                // any throwable from the manager returns false.
                return (checkDeviceAuth && napiDeviceAuthManager.needsDeviceAuth(signinState))
                        ? napiDeviceAuthManager.authenticate() : true;
            } catch (Throwable e) {
                return false;
            }
        }

        private void showNoAccessFailure() {
            if (this.dialogProperties.shouldShowFailureDialog) {
                LoginManager.showLoginFailure(this.manager, this.context, this.callback,
                        LoginFailureReason.NoAccess, new LoginExceptionInternal(LoginFailureReason.NoAccess),
                        this.token);

                if (this.dialogProperties.shouldNotifyCallbackOnFail) {
                    notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
                }
            } else {
                notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail, "");
            }
        }

        private void handleWeakCredentials(final Throwable t) {
            // No reset code gives an Unknown failure with Fail. A reset code gives ResetPassword,
            // with UserReset or PassReset depending on the kind of reset.
            String resetUrl = WeakCredentialsErrorKt.getResetCode(t);
            LoginFailureReason reason = LoginFailureReason.Unknown;
            SigninResult result = SigninResult.Fail;

           if (resetUrl != null) {
               reason = LoginFailureReason.ResetPassword;
               result = WeakCredentialsErrorKt.isUsernameReset(t) ? SigninResult.UserReset : SigninResult.PassReset;
           }

            if (dialogProperties.shouldShowFailureDialog) {
                LoginManager.showLoginFailure(this.manager, this.context, this.callback, reason, new LoginExceptionInternal(reason), token);
                if (dialogProperties.shouldNotifyCallbackOnFail) {
                    notifyCallbackStatic(this.manager, this.callback, result, "");
                }
            } else {
                notifyCallbackStatic(this.manager, this.callback, result, "");
            }
        }

        /**
         * Sets the flag that runLogin checks after the request. When the properties do not notify
         * on failure, the callback hears Fail_Canceled here, once.
         */
        public synchronized void cancel() {
            cancelled.set(true);
            if (!dialogProperties.shouldNotifyCallbackOnFail) {
                notifyCallbackStatic(this.manager, this.callback, SigninResult.Fail_Canceled, null);
            }
        }

        @Override
        protected Object doInBackground(Object[] unused) {
            return runLogin((Void[]) unused);
        }

        /**
         * Runs on the main thread after every result but acts only on Ok, recording the first
         * sign-in event, the login time, sign-in tracking, a sync refresh and the push helper's
         * login hook.
         */
        protected void handleResult(SigninResult result) {
            if (result != SigninResult.Ok) {
                return;
            }

            final AppDependencies deps = DependenciesManager.get();

            if (AppSettings.isFirstSignIn()) {
                deps.getBrazeTracker().track(new BrazeEventMessage(BrazeEvent.FIRST_SIGN_IN));
            }

            // store last login date and time
            AppSettings.putString("/Settings/MostRecentLoginTime", Calendar.getInstance().getTime().toString());

            AmplitudeTracker.trackSignIn(this.context);

            if (username == null) {
                username = AppSettings.getGuid();
            }

            if (password == null) {
                password = AppSettings.getUsername();
            }

            DependenciesManager.get().getSyncManager().refresh();

            deps.getPushNotificationHelper().onLogin();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The slot is cleared before the follow-up work, so isLoggingIn is already false while
            // handleResult runs.
            manager.endLogin(this);
            handleResult((SigninResult) o);
        }
    }

    private void onLoginFailForUnknownReason(Context context) {
        // A failure with no specific reason first checks device time. In sync, or when the check
        // fails, the generic dialog is shown; out of sync, the app's own dialog is shown and the
        // time is logged.
        PlansUiState.checkTimeSync(new PlansUiState.TimeSyncCallback() {
            @Override
            public void onTimeInSync() {
                LoginManager.showGenericFailureStatic(LoginManager.this, context);
            }

            @Override
            public void onTimeOutOfSync(String time) {
                Throwable throwable = new Throwable("TimeOutOfSync because " + time);
                RhapsodyApplication.getSessionStore().logException(throwable);

                RhapsodyApplication.showDialog();
            }

            @Override
            public void onError(Exception e, String message) {
                Throwable throwable = new Throwable("TimeSync check failed because " + message);
                RhapsodyApplication.getSessionStore().logException(throwable);

                LoginManager.showGenericFailureStatic(LoginManager.this, context);
            }
        });
    }

    /**
     * These static bridges let FailureDialogTask, DeviceRegistrationCallback and the static
     * LoginTask reach this class's private instance methods through a given manager.
     */
    static void onLoginFailUnknown(LoginManager manager, Context context) {
        manager.onLoginFailForUnknownReason(context);
    }

    static SigninState resolveSigninState(Document document) {
        return getSigninStateFromResponse(document);
    }

    static void showRetryStatic(LoginManager manager, String title, String message, SigninCallback callback) {
        manager.showRetryDialogWithMessage(title, message, callback);
    }

    static void showNoConnectivityStatic(LoginManager manager, Context context) {
        manager.showLoginFailedNoConectivityDialog(context);
    }

    static void executeLoginStatic(LoginManager manager, Context context, String username, String password,
                                   String token, boolean isTryDeviceAuth, LoginDialogProperties dialogProperties,
                                   SigninCallback callback) {

        manager.executeLogin(context, username, password, token, isTryDeviceAuth, dialogProperties, callback);
    }

    static void cleanUserDataFor(LoginManager manager, Context context) {
        manager.cleanPreviousUserData(context);
    }

    static void showGenericFailureStatic(LoginManager manager, Context context) {
        manager.showGenericLoginFailureDialog(context);
    }

    static void notifyCallbackStatic(LoginManager manager, SigninCallback callback,
                                     SigninCallback.SigninResult result, String msg) {
        manager.notifyCallback(callback, result, msg);
    }

    static boolean isMultiLoginStatic(LoginManager manager) {
        return manager.isMultiLogin();
    }

    static void showLoginFailure(LoginManager manager, Context context, SigninCallback callback,
                                 final LoginFailureReason reason, LoginExceptionInternal e, String accessToken) {
        manager.asyncShowLoginFailureDialog(context, callback, reason, e, accessToken);
    }

    private void notifyCallback(final SigninCallback callback, final SigninCallback.SigninResult result, final String msg) {
        // Always posted, never called directly, so the callback runs later on the handler's
        // thread; a null callback throws NullPointerException there.
        DependenciesManager.get().getHandler().post(new Runnable() {

            @Override
            public void run() {
                callback.onSigninResult(result, msg);
            }
        });
    }

}
