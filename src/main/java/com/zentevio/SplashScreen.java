/*
 * Launcher activity that makes sure the application object is ready, records the launch intent,
 * and decides where the user goes next. If a forced update is required, the update screen opens;
 * otherwise the login flow may sign in again through SignInCallback or refresh the sign-in state
 * for a missing country or usage mode, and then starts StartActivity. The StartActivity intent
 * carries over the splash intent's action, extras, data and history flag, and it waits in
 * pendingIntent while the screen is paused and not yet ready. Static accessors give
 * SignInCallback, a separate class, access to this screen's private state.
 */
package com.zentevio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevio.activity.StartActivity;
import com.zentevio.entitlement.EntitlementManager;
import com.zentevio.forceappupdate.ForceAppUpdateActivity;
import com.zentevio.forceappupdate.ForceAppUpdateConfig;
import com.zentevio.login.LoginManager;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.ReadinessGate;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;

import auth.AuthenticationInfo;

import com.zentevio.util.dependencies.AppDependencies;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.zentevio.util.Logger;

import offlinestatus.OfflineStatusManager;

import playbacktracking.PlaybackTracker;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.zentevio.reporting.EventReporter;

/**
 *         Activity shown when a user first starts the application.  It signs the user in
 *         and then launches the start activity, or the force update screen when an
 *         update is required.
 */
public class SplashScreen extends AppCompatActivity {
    private static final String logTag = Logger.tag();
    /**
     * Filled from RhapsodyApplication.getInstance in onCreate and shared by all instances of this
     * screen, since it is static.
     */
    private static RhapsodyApplication application = null;
    private final AppDependencies dependencies = DependenciesManager.get();
    private final CompositeDisposable disposables =
            new CompositeDisposable();
    /**
     * startWhenReady also starts at once when this gate reports ready, even while paused.
     */
    private final ReadinessGate readiness = new ReadinessGate();
    /**
     * A StartActivity intent held back while paused and not ready; onResume starts it and finishes
     * this screen.
     */
    private Intent pendingIntent;
    /**
     * Set in onCreate before any routing, so launches made from onCreate start at once; only
     * callbacks that arrive after onPause are deferred.
     */
    private boolean resumed;
    private EntitlementManager entitlementManager;
    private LoginManager loginManager;
    private DataService dataService;
    private ForceAppUpdateConfig forceUpdateChecker;
    private OfflineStatusManager networkState;
    private EventReporter analytics;
    private PlaybackTracker playbackTracker;

    // accessors used by SignInCallback
    static CompositeDisposable getDisposables(SplashScreen screen) {
        return screen.disposables;
    }

    static EntitlementManager getEntitlementManager(SplashScreen screen) {
        return screen.entitlementManager;
    }

    static EventReporter getAnalytics(SplashScreen screen) {
        return screen.analytics;
    }

    static LoginManager getLoginManager(SplashScreen screen) {
        return screen.loginManager;
    }

    static void refreshForceUpdate(SplashScreen screen) {
        screen.showForceUpdateIfNeeded();
    }

    static void checkLoginAndRoute(SplashScreen screen) {
        screen.checkUserCountry();
    }

    static Single getDeviceInfoSingle(SplashScreen screen) {
        return screen.createDeviceInfoSingle();
    }

    /**
     * A logged-in user with a stored auth token and entitlements that need no refresh skips the
     * sign-in and is routed at once. Either path ends in the country check and the force-update
     * check, with SignInCallback running both after registration.
     */
    private void startLoginFlow() {
        if (loginManager.isLoggedIn() && (AppSettings.getAuthToken() == null ||
                entitlementManager.needsRefresh())) {
            dataService.doEremedyLogin(this, AppSettings.getUsername(),
                    AppSettings.getPassword(), true, new SignInCallback(this));
        } else {
            this.checkUserCountry();
            showForceUpdateIfNeeded();
        }
    }

    private void showForceUpdateIfNeeded() {
        if (forceUpdateChecker.isUpdateAvailable()) {
            forceUpdateChecker.showUpdateDialog();
        }
    }

    private void checkUserCountry() {
        // When offline no refresh is tried and the start activity opens at once.
        if (networkState.isOffline()) {
            launchStartActivity();
        }
        else {
            // Ensure that we have a valid country setting. If not, then refresh it
            if (loginManager.isLoggedIn() &&
                    (!AppSettings.hasUsageMode() ||
                            TextUtils.isEmpty(AppSettings.getString("/LoginManager/Country")))) {

                refreshSigninState(this, () -> launchStartActivity());
            } else {
                launchStartActivity();
            }
        }
    }

    /**
     * The country is read before the call, so the server's code is stored only when none was set
     * then; an empty code or the text "null" is never stored. An error also runs cb, so a failed
     * refresh still leads on to the start activity.
     */
    private void refreshSigninState(Context instance, Runnable cb) {
        LoginManager.FullSigninState info = loginManager.getFullSigninState();
        String username = info.getUsername();
        String password = AppSettings.getPassword();
        String existingCountry = AppSettings.getString("/LoginManager/Country");
        dataService.doEremedyLogin(instance, username, password, false,
                new NetworkCallback() {
                    public void onAuthSuccess(AuthenticationInfo authData) {
                        analytics.identify(authData.getUserId());
                        AppSettings.setAccountState(authData.getAccountState());
                        DependenciesManager.get().getProfileManager().refreshProfile();
                        if (TextUtils.isEmpty(existingCountry)) {
                            String countryCode = authData.getCountryCode();
                            if (!TextUtils.isEmpty(countryCode) && !countryCode.equals("null")) {
                                AppSettings.putString("/LoginManager/Country", countryCode);
                            }
                        }
                        playbackTracker.refresh();
                        cb.run();
                    }

                    @Override
                    // failed to get country code
                    public void onError(Exception err) {
                        cb.run();
                    }

                    @Override
                    public void onSuccess(Object payload) {
                        onAuthSuccess((AuthenticationInfo) payload);
                    }
                });
    }

    // If user is not logged in, get phone number and store it on preference
    private void readPhoneNumber() {
        // After a SecurityException the empty string is still stored; only a null number from the
        // TelephonyManager skips the store.
        String number = "";
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tMgr != null) {
                number = tMgr.getLine1Number();
            }
        } catch (SecurityException se) {
            // without the phone permission the number stays empty
        }
        if (number != null) {
            AppSettings.setPhoneNumber(number);
        }
    }


    private void launchStartActivity() {
        Intent splashIntent = getIntent();
        // GO TO START ACTIVITY
        Intent intent = new Intent(application, StartActivity.class);

        // Reads getIntent, which onNewIntent may have replaced, so the newest launch intent's
        // action, extras and data are passed on.
        if (getIntent().getAction() != null) {
            intent.setAction(splashIntent.getAction());
        }
        if (getIntent().getExtras() != null) {
            intent.putExtras(splashIntent.getExtras());
        }
        intent.setData(getIntent().getData());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the launched-from-history flag is copied from the splash intent; other flags are
        // not carried over.
        if ((splashIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        }
        startWhenReady(intent);
        // When the start was deferred, the screen stays open so launchPendingIntent can start the
        // intent and finish later.
        if (pendingIntent == null) {
            finish();
        }
    }

    /**
     * Registration runs on the I/O scheduler and its result comes back on the main thread;
     * SignInCallback treats that result as a Boolean.
     */
    private Single createDeviceInfoSingle() {
        return Single.fromCallable(() ->
                DependenciesManager.get().getDeviceRegistration().register()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void launchPendingIntent() {
        if (pendingIntent != null) {
            startActivitySafely(pendingIntent);
            pendingIntent = null;
            finish();
        }
    }

    /**
     * A missing activity is logged rather than thrown, so the splash screen's flow goes on.
     */
    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can be started, just log it
            Logger.errorWithTag(logTag,
                    "Failed to start activity", e);
        }
    }

    /**
     * Every field here is read by the routing below, so onCreate calls this after the application
     * is attached and before anything else uses them.
     */
    private void initDependencyFields() {
        this.entitlementManager = dependencies.getEntitlementManager();
        this.loginManager = dependencies.getLoginManager();
        this.dataService = dependencies.getDataService();
        this.analytics = dependencies.getBrazeTracker();
        this.networkState = dependencies.getOfflineStatusManager();
        this.playbackTracker = dependencies.getPlaybackTracker();
        this.forceUpdateChecker = dependencies.getForceAppUpdateConfig();
    }

    private void startWhenReady(Intent intent) {
        if (resumed || readiness.isReady()) {
            startActivitySafely(intent);
        } else {
            pendingIntent = intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        androidx.core.splashscreen.SplashScreen splashScreen = null;
        // The AndroidX splash screen has to be installed before super.onCreate; the same version
        // check below keeps splashScreen from being used while null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            splashScreen = androidx.core.splashscreen.SplashScreen.installSplashScreen(this);
        }

        super.onCreate(savedInstanceState);

        resumed = true;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // A condition that is always true keeps the system splash shown for as long as this
            // activity is on screen.
            splashScreen.setKeepOnScreenCondition(() -> true);
        }

        // The application object may not have been initialized yet.
        if (RhapsodyApplication.getInstance() == null) {
            // If the application cannot be attached and started, the screen closes and none of the
            // steps below run.
            if (!RhapsodyApplication.attachInstance(getApplication())){
                finish();
                return;
            }
        }

        initDependencyFields();

        if (loginManager.isLoggedIn()) {
            RhapsodyApplication.getSessionStore().setUser(
                    AppSettings.getUserGuid());
        }

        if (application == null) application = RhapsodyApplication.getInstance();
        // Only the first MAIN intent is kept by the application, so a later intent that reaches
        // this screen does not replace it.
        application.captureLaunchIntent(getIntent());

        String currentVersion = getString(2132017206);

        // A non-empty version that differs from the stored one is saved; an empty string leaves
        // the stored value as it is.
        if (currentVersion.length() > 0 && !currentVersion.equals(AppSettings.getAppVersion())) {
            AppSettings.setAppVersion(currentVersion);
        }

        // On a required update the login flow is skipped; the code after this branch still runs,
        // so the phone number is read even after finish.
        if (forceUpdateChecker.isUpdateRequired()) {
            Intent showUpdateActivity =
                    ForceAppUpdateActivity.createIntent(SplashScreen.this);
            startActivity(showUpdateActivity);
            finish();
        } else {
            startLoginFlow();
        }

        //get phone number only if user is not logged in
        if (!(loginManager.isLoggedIn())) {
            readPhoneNumber();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending registration work, so SignInCallback's handlers do not run on a
        // destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later routing copies from getIntent, so the newest intent is what reaches StartActivity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Starts any StartActivity intent held while paused and then finishes this screen.
        launchPendingIntent();
    }
}
