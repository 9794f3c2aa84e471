/*
 * Main home screen. onCreate handles any pending push, forwards the provisioning exit action into
 * the state given to the base class, sets the layout, binds the recycler and starts loading the
 * home tags, which HomeContentCallback puts into the recycler. onResume runs a chain of checks
 * that can redirect to welcome, sign out, refresh the account, or show the quick tour, the rate
 * prompt, the share dialog, a welcome-result dialog or the trial upsell. It then starts the
 * session monitor and refreshes the player. viewHolderListener is created in setupRecyclerView and
 * released in onPause.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.content.Tag;
import com.zentevio.home.recycler.HomeRecyclerView;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.receivers.PushNotificationIntentReceiver;
import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.UiUtils;

import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.dependencies.AppDependencies;
import common.Analytics;
import com.zentevio.util.AppSettings;
import com.zentevio.util.DeviceUtils;
import common.LoadCallback;
import common.ConnectivityChecker;
import o.NotificationManager;
import o.RateAppCondition;
import o.RatePromptManager;
import com.zentevio.reporting.event.screen.Screen;
import o.SessionMonitor;
import o.SignOutHelper;
import o.WelcomeState;
import o.WhatsNewChecker;
import common.ContentManager;
import com.zentevio.upsell.UpsellReason;
import common.TrackingEvent;

import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import common.ViewHolderListener;

public class HomeScreenActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in setupRecyclerView.
     */
    @Bind(R.id.recycler_view) HomeRecyclerView homeRecyclerView;
    ViewHolderListener viewHolderListener;

    /**
     * True only until the first onResume of this instance, which uses it to refresh the account
     * once per creation.
     */
    protected boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (NotificationManager.hasPendingPush()) {
            PushNotificationIntentReceiver.handlePushAction(this, NotificationManager.getPendingPush());
        }

        // Only the provisioning flow exit action
        Bundle extras = getIntent().getExtras();
        // The bundle passed up is the saved state with provisioningFlowExitAction set. The intent
        // extra wins over saved state because it is written second.
        Bundle newBundle = savedInstanceState != null ? new Bundle(savedInstanceState) : new Bundle();
        if (null != extras && extras.containsKey("provisioningFlowExitAction")) {
            final String provFlowExitAction = extras.getString("provisioningFlowExitAction");
            newBundle.putString("provisioningFlowExitAction", provFlowExitAction);
        }

        // newBundle is never null, so the emptiness check alone decides. If the saved state is empty
        // and the intent has no key, the original savedInstanceState is passed.
        if (null != newBundle && !newBundle.isEmpty()) {
            super.onCreate(newBundle);
        } else {
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.home_screen);

        // Binding needs the content view that was set just above, because ButterKnife looks up
        // recycler_view in it.
        setupRecyclerView();
        playEntranceAnimation();
        Analytics.track(new ScreenViewEvent(EventName.HOME_MAIN_SCREEN));
        // Outside provisioning this check always passes. When coming from provisioning, What's New
        // shows only if provisioning has not been completed.
        boolean noProvRestrict = isFromProvisioning() ? !hasCompletedProvisioning() : true;
        if (noProvRestrict && WhatsNewChecker.shouldShowWhatsNew(this)) {
            UiUtils.launch(this, WhatsNewActivity.class);
        }

        // Results arrive in HomeContentCallback. On a load error the recycler keeps whatever items
        // it already had.
        ContentManager.getInstance().loadHome(this, new HomeContentCallback());
    }

    private void setupRecyclerView() {
        ButterKnife.bind(this);
        viewHolderListener = new ViewHolderListener();
        homeRecyclerView.setup(viewHolderListener);
    }

    private void playEntranceAnimation() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fades the whole content view from transparent to opaque over 1000 ms, and setFillAfter
        // keeps it opaque once the animation ends.
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setFillAfter(true);
        getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(fadeInAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // finish() does not return from onResume, so the checks below still run during this pass.
        if (WelcomeState.shouldShowWelcome(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }

        // The value is captured before the field is cleared, so only the first resume after
        // creation sees true.
        boolean isResumeAfterCrash = firstResume;
        firstResume = false;

        boolean signedIn = AppConfig.isSignedIn();

        if (AppConfig.isFullApp()) {
            AppDependencies appCtx = DependenciesManager.get();
            // The sign-out flag is cleared first so the sign-out runs only once. Both sign-out
            // steps then run and the screen closes. Otherwise, the account is refreshed on the
            // first resume when the user is signed in.
            if (AppSettings.isSignOutRequired()) {
                AppSettings.setSignOutRequired(false);
                appCtx.getSignOutHelper().onSignOut();
                new SignOutHelper().signOut(this);
                finish();
            } else if (isResumeAfterCrash && signedIn) {
                appCtx.getAccountManager().refreshAccount();
            }

            if (NotificationManager.hasPendingNotification(this) && !DeviceUtils.isTablet(this)) {
                NotificationManager.clearPendingNotification();
            }

            // The flag is written before the tour is shown, so the quick tour appears only on the
            // first resume that reaches this point.
            if (!AppSettings.getBoolean("/Settings/SeenQuickTour")) {
                AppSettings.putBoolean("/Settings/SeenQuickTour", true);
                findViewById(R.id.quick_tour_view).setVisibility(View.VISIBLE);
            }
        }

        // The rate prompt and the share dialog never show on the same resume, because the share
        // check runs only when the rate prompt is not shown.
        if (RatePromptManager.shouldShowRatePrompt(this, new RateAppCondition())) {
            startActivity(new Intent(this, RateAppPromptActivity.class));
            RatePromptManager.markRatePromptShown(getApplicationContext());

        } else if (AppConfig.isFullApp()) {
            if (!AppSettings.getBoolean("/Settings/SeenShareAppDialog")) {
                long now = System.currentTimeMillis();
                long lastPlayedTime = AppSettings.getLong(this, "/Settings/FirstPlayedMediaTimestamp");
                // Example: a first-played time 25 hours ago gives 90,000,000 ms, which is above
                // 86,400,000, so the dialog shows once. A value of 0 means nothing has been played
                // yet, and the dialog is skipped.
                if (lastPlayedTime > 0 && now - lastPlayedTime > 24 * 60 * 60 * 1000) {
                    AppSettings.putBoolean("/Settings/SeenShareAppDialog", true);
                    showDialog(905);
                }
            }
        }

        // When a welcome result is pending, a dialog is shown and the show-welcome setting is set
        // to false.
        if (WelcomeState.hasPendingResult(this)) {
            showDialog(1004);
            WelcomeState.setShowWelcome(this, false);
        }

        // && binds tighter than ||, so a first launch alone shows the upsell, skipping the
        // full-app, online, free-account, eligibility, count and time checks. Otherwise every
        // condition must hold; for example, a shown count of 2 still passes but 3 does not.
        if (AppConfig.isFullApp() && ConnectivityChecker.isOnline(this) && DependenciesManager.get().getEntitlementManager().isFreeAccount()
                && DependenciesManager.get().getUpsell().isEligible(this)
                && AppSettings.getInt("/Settings/UpsellShownCount") <= 2
                && shouldShowTrialUpsell()
                || AppSettings.isFirstLaunch()) {
            // Recording the time makes shouldShowTrialUpsell return false for the next day.
            AppSettings.putLong(this, "/Settings/LastSawTrialUpsell", System.currentTimeMillis());
            UpsellActivity.launch(this, UpsellReason.NO_CC_TRIAL_EXPIRING_SCREEN);
        }

        SessionMonitor monitor = SessionMonitor.getInstance();
        // The monitor is started only when it is not already running, so repeated resumes do not
        // restart it.
        if (!monitor.isRunning()) {
            monitor.start();
        }

        DependenciesManager.get().getPlayer().refresh();

        Analytics.track(Screen.HOME);
    }

    private boolean shouldShowTrialUpsell() {
        long lastSawTrialUpsell = AppSettings.getLong(this, "/Settings/LastSawTrialUpsell");
        // If no time is stored and the read gives 0, the difference is huge and the check passes.
        // After that it waits a full day, so an upsell seen 23 hours ago returns false.
        return System.currentTimeMillis() - lastSawTrialUpsell >= DateUtils.DAY_IN_MILLIS;
    }

    @Override
    protected void onPause() {
        // Releases the listener made in setupRecyclerView before the base pause runs.
        viewHolderListener.release();
        super.onPause();
    }

    /**
     * Each home section carries a tracking event under the HOME screen, built from its path
     * string.
     */
    public enum HomeSection {

        RECENTLY_PLAYED("recentlyPlayed"),

        FEATURED_MORE("featuredMore"),

        FEATURED_CONTENT("featuredContent"),

        NEW_RELEASES_MORE("newReleasesMore"),

        POPULAR_MORE("popularMore"),

        MY_MUSIC("myMusic"),

        TAG("tag");

        public final TrackingEvent trackingEvent;

        HomeSection(String analyticsPath) {
            this.trackingEvent = new TrackingEvent(Screen.HOME, analyticsPath);
        }
    }

    /**
     * Being an inner class, it reaches the enclosing activity's homeRecyclerView. Its private
     * constructor is still usable from HomeScreenActivity.
     */
    class HomeContentCallback extends LoadCallback<List<Tag>> {

        private HomeContentCallback() {}

        @Override
        public void onSuccess(List<Tag> loadedItems) {
            homeRecyclerView.setItems(loadedItems);
        }

        @Override
        public void onError(Exception loadError) {
        }
    }
}
