/*
 * Full-screen upsell screen driven by an UpsellReason that travels as the enum's name in an intent
 * extra. onCreate shows a spinner and reads the reason. It then renders at once with showContent,
 * or, for two frictionless cases, starts an account load through ContentManager with a callback
 * built from this activity. Static bridge methods expose the private screen builders to code
 * outside the class. The static launch opens the screen from the foreground activity, or posts a
 * notification for playback-type reasons when there is none. onResume cancels that notification.
 */
package com.zentevio.upsell.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.carrier.detection.Carrier;
import common.AppConfig;
import o.UpsellEvents;
import o.Placement;
import common.Analytics;
import com.zentevio.util.Logger;
import o.AccountSuspendedMessage;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ContentManager;
import com.zentevio.util.AppSettings;
import common.ConnectivityChecker;
import common.FeatureFlags;
import com.zentevio.login.LoginManager;
import o.LocaleHelper;
import o.NetworkState;
import o.ResourceResolver;
import com.zentevio.upsell.UpsellReason;
import o.UpsellRules;
import o.AccountLoadCallback;
import o.PlanLoadCallback;
import o.SubscribeClickListener;
import o.MessageClickListener;
import o.DialClickListener;
import o.UpgradeClickListener;
import o.RenewClickListener;
import o.RestartRunnable;
import o.OfferClickListener;
import o.DialerActionListener;

public class UpsellActivity extends BaseActivity {

    private static final String logTag = Logger.createTag();
    /**
     * Holds the reason's enum name; putReason writes it with toString and readReason turns it back
     * with valueOf.
     */
    public static final String INTENT_EXTRA_REASON = "com.prirara.activity.UpsellActivity.INTENT_EXTRA_REASON";

    /**
     * Process-wide and set only in launch. Once either ADD_TO_LIBRARY or MODIFY_PLAYLIST has been
     * launched, later launches for both reasons return early.
     */
    private static boolean notificationShown = false;
    /**
     * Shared by notifyUpsell, which posts under this id, and onResume, which cancels it, so a new
     * notification replaces the previous one.
     */
    private static final int UPSELL_NOTIFICATION_ID = 987654;

    private TextView titleView;
    private TextView noteView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView extraButton;
    private TextView bodyView;

    private UpsellReason reason;

    /**
     * Static bridges that let code outside this class drive the private screen builders of a given
     * instance.
     */
    public static void refreshScreen(UpsellActivity activity) {
        activity.showContent();
    }

    public static void showTierMessageFor(UpsellActivity activity, String tier, String firstName) {
        activity.showTierMessage(tier, firstName);
    }

    public static void showTrialOrExpiryFor(UpsellActivity activity, boolean isTrial, String firstName) {
        activity.showTrialOrExpiry(isTrial, firstName);
    }

    public static UpsellReason getReason(UpsellActivity activity) {
        return activity.reason;
    }

    public static void triggerRestart(UpsellActivity activity) {
        activity.restartAfterDelay();
    }

    public static void openFullScreenFor(UpsellActivity activity) {
        activity.openFullScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setContentView(R.layout.upsell_activity);

        titleView = (TextView) findViewById(R.id.upsell_title);
        primaryButton = (TextView) findViewById(R.id.primary_button);
        secondaryButton = (TextView) findViewById(R.id.secondary_button);
        extraButton = (TextView) findViewById(R.id.extra_button);
        bodyView = (TextView) findViewById(R.id.upsell_body);
        noteView = (TextView) findViewById(R.id.upsell_note);

        // Hides the content container behind the progress bar; on the asynchronous paths it stays
        // hidden until a screen builder calls showContentExtras.
        showLoading();

        reason = readReason();

        // readReason never returns null, so equals is safe to call here; this reason skips the
        // frictionless checks and renders at once.
        if (reason.equals(UpsellReason.NO_CC_TRIAL_EXPIRING_SCREEN)) {
            showContent();
            return;
        }

        // for frictionless trial activation
        if (AppConfig.isFrictionlessEnabled() && UpsellRules.isRhapsodyTrialEligible(this) && DependenciesManager.get().getLoginManager().getSigninState() == LoginManager.SigninState.Rhapsody25) {
            // Trial activation needs frictionless enabled, trial eligibility and the Rhapsody25
            // sign-in state, and is checked before renewal, so an account meeting both gets this
            // path.
            showSubscriptionDialog();
        }
        else if (AppConfig.isFrictionlessEnabled() && UpsellRules.isRenewalEligible(this)) {
            // The renewal path loads the same account id but with a plan callback instead of an
            // account callback.
            showOtherDialog();
        }
        else {
            // All other cases render synchronously with no load.
            showContent();
        }
    }

    private void showSubscriptionDialog() {
        AccountLoadCallback callback = new AccountLoadCallback(this);
        ContentManager.getInstance().load(this, AppSettings.getAccountId(), callback);
    }

    private void showOtherDialog() {
        PlanLoadCallback callback = new PlanLoadCallback(this);
        ContentManager.getInstance().load(this, AppSettings.getAccountId(), callback);
    }

    /**
     * Resets the layout to a bare state and then shows exactly two buttons. true gives the
     * post-trial subscribe offer, and false gives the renewal message formatted with firstName.
     * The secondary button closes in both.
     */
    private void showTrialOrExpiry(boolean isTrialExpiry, String firstName) {
        showContentExtras();
        // Order matters: the container is shown first, the padding views are hidden, and every
        // button and the note are hidden, so only what this method re-shows is visible.
        hideExtras();
        hideAllButtons();
        bodyView.setVisibility(View.VISIBLE);

        if (isTrialExpiry) {
            titleView.setText(getString(R.string.frictionless_sdui_post_trial_dialog_title1, getString(R.string.brand_name)));
            bodyView.setText(R.string.frictionless_sdui_post_trial_dialog_body2);

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.frictionless_sdui_post_trial_button);
            primaryButton.setOnClickListener(new SubscribeClickListener(this));

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.dialog_no_thanks);
            secondaryButton.setOnClickListener(new CloseListener());
        } else {
            titleView.setText(R.string.bthree_postpaid_renew_splash_title);
            bodyView.setText(getString(R.string.bthree_postpaid_renew_splash_body, firstName));

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.bthree_postpaid_renew_splash_action_button);
            primaryButton.setOnClickListener(new MessageClickListener(this, firstName));

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.dialog_no_thanks);
            secondaryButton.setOnClickListener(new CloseListener());
        }
    }

    /**
     * Tiers are checked in the order one, two, three. If none matches, the title, body and primary
     * button keep their earlier text and listener while the primary button is still shown.
     */
    private void showTierMessage(String tier, String firstName) {
        showContentExtras();
        hideExtras();
        hideAllButtons();
        bodyView.setVisibility(View.VISIBLE);

        primaryButton.setVisibility(View.VISIBLE);

        if (UpsellRules.isTierOne(tier)) {
            titleView.setText(R.string.frictionless_sdui_vztier2_dialog_title1);
            bodyView.setText(R.string.frictionless_sdui_vztier2_dialog_body2);
            primaryButton.setText(R.string.frictionless_sdui_vztier2_dialog_btn1);
            primaryButton.setOnClickListener(new DialClickListener(this));

        }
        else if (UpsellRules.isTierTwo(tier)){
            titleView.setText(R.string.frictionless_sdui_vztier3_dialog_title1);
            bodyView.setText(R.string.frictionless_sdui_vztier3_dialog_body2);
            primaryButton.setText(R.string.frictionless_sdui_vztier3_dialog_btn1);
            primaryButton.setOnClickListener(new UpgradeClickListener(this));

        }
        else if (UpsellRules.isTierThree(tier)) {
            titleView.setText(R.string.bthree_postpaid_renew_splash_title);
            bodyView.setText(getString(R.string.bthree_postpaid_renew_splash_body, firstName));

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.bthree_postpaid_renew_splash_action_button);
            primaryButton.setOnClickListener(new RenewClickListener(this, firstName));
        }

        // In every tier case, including no match, the secondary button becomes a close-only "no
        // thanks".
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(R.string.dialog_no_thanks);
        secondaryButton.setOnClickListener(new CloseListener());
    }

    /**
     * Also hides the note view, which getMessageFor can make visible for PLAYBACK.
     */
    private void hideAllButtons() {
        primaryButton.setVisibility(View.GONE);
        extraButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        noteView.setVisibility(View.GONE);
    }

    private void restartAfterDelay() {
        // Posts RestartRunnable to run one second later on the calling thread's looper and then
        // calls NetworkState.restartApp at once, so restartApp runs before the runnable.
        new Handler().postDelayed(new RestartRunnable(this), 1000);
        NetworkState.restartApp(this);
    }

    /**
     * Inner class, so it can call this activity's finish().
     */
    class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Logs the full-screen event before handing the click to the resolver's shared click listener.
     */
    class PrimaryActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openFullScreen();
            DependenciesManager.get().getResolver().getClickListener().onClick(v);
        }
    }

    /**
     * Builds the screen in layers. The title comes from getMessageFor, then one reason or flag
     * branch sets body and button texts, then billing mode adjusts the buttons, then an
     * account-suspended override applies, and finally the secondary button always closes. A later
     * layer overwrites what an earlier one set.
     */
    private void showContent() {
        showContentExtras();
        noteView.setVisibility(View.GONE);
        extraButton.setVisibility(View.GONE);
        // The note is hidden just before this call, so the note that getMessageFor shows for
        // PLAYBACK on T-Mobile US stays visible.
        titleView.setText(getMessageFor(reason));

        if (UpsellReason.NO_CC_TRIAL_EXPIRING_SCREEN.equals(reason)) {
            hideExtras();
            int remaining = FeatureFlags.get().getRemainingCount(this);

            // A remaining count of 2 picks alt2 and 1 picks alt1; any other value, such as 0 or 3,
            // picks the default body.
            int message = (remaining == 2) ? R.string.frictionless_offer_updated_body_alt2: (remaining == 1) ? R.string.frictionless_offer_updated_body_alt1  : R.string.frictionless_offer_updated_body;
            titleView.setText(R.string.frictionless_offer_updated_title);
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(message);
            primaryButton.setText(R.string.frictionless_offer_updated_title);
            secondaryButton.setText(R.string.frictionless_offer_updated_secondary_btn);
        } else if (FeatureFlags.get().isRenewal(this)) {
            setRenewalTexts();
            if (reason == UpsellReason.TEN_PERCENT_TRACK_PLAYS_REMAINING || reason == UpsellReason.HALF_TRACK_PLAYS_REMAINING) {
                secondaryButton.setText(R.string.tenth_life_btn);
            }
        } else if (UpsellReason.DUAL_STREAM.equals(reason)) {
            hideExtras();
            bodyView.setVisibility(View.VISIBLE);
            // Compares the stored account type with the enum ordinal, so reordering SigninState
            // would change which accounts take this branch.
            if (AppSettings.getInt("/LoginManager/AccountType") == LoginManager.SigninState.RhapsodyToGo.ordinal()) {
                bodyView.setText(R.string.sku_sml_body);
                primaryButton.setText(R.string.upgrade_for_all_access);
            } else {
                // Non-ToGo accounts keep the primary button's existing text.
                bodyView.setText(R.string.all_access_body);
            }
        } else if (UpsellReason.RADIO_TIER_TRACK_STATION.equals(reason)) {
            hideExtras();
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(R.string.radio_station_track);
            primaryButton.setText(R.string.trial_cta);
        } else if (UpsellReason.FAVORITES_FULL.equals(reason)) {
            hideExtras();
            bodyView.setVisibility(View.VISIBLE);
            // The favorites limit is formatted into the message, as in the replaced-favorites case
            // below.
            bodyView.setText(getString(R.string.full_favorites_msg, FeatureFlags.get().getFavoritesLimit(this)));
            primaryButton.setText(R.string.trial_cta);
        } else if (UpsellReason.FAVORITES_REPLACED.equals(reason)) {
            hideExtras();
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(getString(R.string.replaced_favorites_msg, FeatureFlags.get().getFavoritesLimit(this)));
            primaryButton.setText(R.string.trial_cta);
        } else if (FeatureFlags.get().isRadioLimited(this)) {
            hideExtras();
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(R.string.radio_upgrade_message);
        } else {
            // Writes only the *_1 views, which are separate from the main title and button views
            // set above.
            setDefaultTexts();
        }

        // Legacy billing hides the primary button in every case. Unless radio is limited or the
        // account is suspended, it also hides the secondary button, replaces the body from the
        // branch above with the carrier message, and dismisses the region banner.
        if (AppConfig.isLegacyBilling()) {
            // no promos for legacy billing
            primaryButton.setVisibility(View.GONE);
            bodyView.setVisibility(View.VISIBLE);
            // The radio check uses the application context, while the suspension check uses this
            // activity.
            if (!FeatureFlags.get().isRadioLimited(getApplicationContext())
                    && !FeatureFlags.get().isSuspended(this)) {
                secondaryButton.setVisibility(View.GONE);
                hideExtras();
                bodyView.setText(R.string.no_offline_carrier_message);
                dismissBanner();
            }
        } else {
            // only T-Mobile US has a promo
            if (Carrier.TMobile_US.matches(AppSettings.getCarrierId())) {
                primaryButton.setText(R.string.promo_msg_title);
            }

            // Every non-legacy path gets the offer listener; the suspended block below may replace
            // it.
            primaryButton.setOnClickListener(new OfferClickListener(this));
        }

        // Runs after the billing step, so a suspended account shows the primary button even under
        // legacy billing, and its texts replace the earlier ones.
        if (reason == UpsellReason.ACCOUNT_SUSPENDED) {

            primaryButton.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.VISIBLE);
            hideExtras();

            // choose the correct message
            ResourceResolver res = DependenciesManager.get().getResolver();
            AccountSuspendedMessage accountSuspendedMessage = new AccountSuspendedMessage(UpsellActivity.this, Locale.getDefault(), res);

            // set view contents
            bodyView.setText(accountSuspendedMessage.getTitle());
            primaryButton.setText(accountSuspendedMessage.getAction());
            secondaryButton.setText(accountSuspendedMessage.getSecondary());
            // DIALER opens the dialer listener, OKDISMISS hides the primary button, and any other
            // type falls back to the resolver's click listener through PrimaryActionListener.
            if (accountSuspendedMessage.getActionType().equals(AccountSuspendedMessage.ActionType.DIALER)) {
                primaryButton.setOnClickListener(
                        new DialerActionListener(UpsellActivity.this, accountSuspendedMessage)
                );
            }
            else if(accountSuspendedMessage.getActionType().equals(AccountSuspendedMessage.ActionType.OKDISMISS)){
                // INVISIBLE keeps the button's space in the layout, unlike the GONE used
                // elsewhere.
                primaryButton.setVisibility(View.INVISIBLE);
            }
            else {
                primaryButton.setOnClickListener(new PrimaryActionListener());
            }

        }

        // Set last so the secondary button always only closes, replacing any listener set earlier.
        secondaryButton.setOnClickListener(new CloseListener());
    }

    /**
     * Toggles opposite to showLoading: the container is shown and the spinner removed.
     */
    private void showContentExtras() {
        ((LinearLayout) findViewById(R.id.container)).setVisibility(View.VISIBLE);
        ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
    }

    private void showLoading() {
        ((LinearLayout) findViewById(R.id.container)).setVisibility(View.GONE);
        ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
    }

    /**
     * Removes the three spacer views for screens with a simpler layout.
     */
    private void hideExtras() {
        findViewById(R.id.title_padding).setVisibility(View.GONE);
        findViewById(R.id.note_padding).setVisibility(View.GONE);
        findViewById(R.id.text_padding).setVisibility(View.GONE);
    }

    private void setDefaultTexts() {
        ((TextView) findViewById(R.id.title_1)).setText(R.string.welcome_to_trial);
        ((TextView) findViewById(R.id.note_1)).setText(R.string.confirm_and_save_past);
        ((TextView) findViewById(R.id.primary_button_1)).setText(R.string.listen_now);
        ((TextView) findViewById(R.id.detail_1)).setText(R.string.restart_now_button);
        ((TextView) findViewById(R.id.secondary_button_1)).setText(R.string.confirm_and_save_now);
        ((TextView) findViewById(R.id.extra_button_1)).setText(R.string.upsell_default_detail_3);
    }

    /**
     * Renewal variant of setDefaultTexts, writing the same six *_1 views.
     */
    private void setRenewalTexts() {
        ((TextView) findViewById(R.id.title_1)).setText(R.string.book_now);
        ((TextView) findViewById(R.id.note_1)).setText(R.string.book_now);
        ((TextView) findViewById(R.id.primary_button_1)).setText(R.string.book_now);
        ((TextView) findViewById(R.id.detail_1)).setText(R.string.upsell_renewal_detail_1);
        ((TextView) findViewById(R.id.secondary_button_1)).setText(R.string.hallfway_btn);
        ((TextView) findViewById(R.id.extra_button_1)).setText(R.string.upsell_renewal_detail_3);
    }

    /**
     * A missing extra gives NONE. Any other string goes through valueOf, which throws
     * IllegalArgumentException for a name that is not an UpsellReason.
     */
    private UpsellReason readReason() {
        UpsellReason reason;

        String reasonString = getIntent().getStringExtra(INTENT_EXTRA_REASON);
        if (reasonString == null) {
            reason = UpsellReason.NONE;
        } else {
            reason = UpsellReason.valueOf(reasonString);
        }

        return reason;
    }

    /**
     * Acts only when the banner is showing: it hides the banner and records that through
     * AppSettings.hideBanner.
     */
    private void dismissBanner() {
        View view = findViewById(R.id.region_availability_banner);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            AppSettings.hideBanner();
        }
    }

    /**
     * Maps a reason to the screen title. Most ids pass through the resolver's resolveStringId
     * before lookup, while the suspended, ten-percent and radio-station cases use their ids
     * directly. For PLAYBACK on T-Mobile US it also fills and shows the note view as a side
     * effect.
     */
    private String getMessageFor(UpsellReason reason) {
        // get resources and strings
        String message;
        ResourceResolver res = DependenciesManager.get().getResolver();
        String productName = getString(R.string.brand_name);
        switch (reason) {
            case PLAYBACK:
                if (FeatureFlags.get().isRenewal(this)) {
                    if (FeatureFlags.get().isTrialExpiring(this)) {
                        // Formats the expiry time in milliseconds with a pattern taken from
                        // resources and the default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.expiration_format));
                        long expiryMillis = FeatureFlags.get().getTrialExpiryMillis(this);
                        String expiryStr = formatter.format(expiryMillis);
                        message = getString(res.resolveStringId(R.string.upsell_renewal_expiry_message), expiryStr);
                    } else {
                        message = getString(res.resolveStringId(R.string.upsell_renewal_expired_message));
                    }
                } else if (Carrier.TMobile_US.matches(AppSettings.getCarrierId())) {
                    noteView.setText(R.string.your_device_plays);
                    noteView.setVisibility(View.VISIBLE);
                    message = getString(res.resolveStringId(R.string.unlimited_appears_here));
                } else {
                    message = getString(res.resolveStringId(R.string.upsell_playback_message));
                }
                break;
            case DOWNLOAD:
                message = getString(res.resolveStringId(R.string.upsell_download_message));
                break;
            case ADD_TO_LIBRARY:
                message = getString(res.resolveStringId(R.string.upsell_add_message));
                break;
            case MODIFY_PLAYLIST:
                message = getString(res.resolveStringId(R.string.upsell_modify_playlist));
                break;
            case ACCOUNT_SUSPENDED:
                // The Italian text needs both the device language and the region to be Italian;
                // either alone gives the generic suspended text.
                boolean isItalian = Locale.getDefault().getLanguage().equals(Locale.ITALIAN.getLanguage());
                if (LocaleHelper.isRegionItalian(this) && isItalian) {
                    message = getString(R.string.dual_stream_suspended_it);
                } else {
                    message = getString(R.string.account_suspended);
                }
                break;
            case NO_OFFLINE_ALLOWED:
                message = getString(res.resolveStringId(R.string.upsell_offlineOff));
                break;
            case DUAL_STREAM:
                message = getResources().getString(res.resolveStringId(R.string.all_access_title));
                break;
            case HALF_TRACK_PLAYS_REMAINING:
                // The brand name is substituted into the resolved string's format placeholder.
                message = String.format(getString(res.resolveStringId(R.string.upsell_half_tracks_gone)), productName);
                break;
            case TEN_PERCENT_TRACK_PLAYS_REMAINING:
                message = String.format(getString(R.string.start_listening), productName);
                break;
            case RADIO_TIER_TRACK_STATION:
                message = getString(R.string.radio_station_track_title);
                break;
            default:
                message = getString(res.resolveStringId(R.string.upsell_generic_message));
                break;
        }

        return message;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen is now visible, so any pending upsell notification posted under the shared id
        // is removed. A screen view is then logged on every resume.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(UPSELL_NOTIFICATION_ID);

        Analytics.track(UpsellEvents.forScreenView(this, Placement.FULL_SCREEN));
    }

    /**
     * Picks an offline-status message in priority order: trial expiring with its formatted date,
     * then trial over, then online with a positive last-checked value and outside the grace
     * period, and otherwise a prompt to go online. For example, online with a countdown and 3
     * remaining gives grace_period_alert with 3, while 0 remaining gives grace_period_ended.
     */
    public static String buildMessage(Context context) {
        String message;
        if (FeatureFlags.get().isTrialExpiring(context)) {
            ResourceResolver res = DependenciesManager.get().getResolver();

            SimpleDateFormat formatter = new SimpleDateFormat(context.getResources().getString(R.string.expiration_format));
            long expiryMillis = FeatureFlags.get().getTrialExpiryMillis(context);
            String expiryStr = formatter.format(expiryMillis);
            message = context.getString(res.resolveStringId(R.string.trial_expiring), expiryStr);
        } else if (FeatureFlags.get().isTrialOver(context)) {
            message = context.getString(R.string.trial_expired);
        } else if (ConnectivityChecker.isOnline(context) && AppSettings.getLastChecked() > 0 && !FeatureFlags.get().isInGracePeriod(context)) {
            int remaining = FeatureFlags.get().getRemainingCount(context);

            // Without a countdown, the same remaining count drives the offline-plays messages
            // instead.
            if (FeatureFlags.get().hasCountdown(context)) {
                if (remaining > 0) {
                    message = context.getResources().getString(R.string.grace_period_alert, remaining);
                } else {
                    message = context.getString(R.string.grace_period_ended);
                }
            } else {
                if (remaining > 0) {
                    message = context.getResources().getString(R.string.offline_played_exhausted, remaining);
                } else {
                    message = context.getResources().getString(R.string.played_all_offline);
                }
            }
        } else {
            message = context.getString(R.string.offline_update_internet);
        }

        return message;
    }

    /** Shows the upsell of the item: its reason. */
    public static void start(com.zentevio.upsell.features.UpsellItem item) {
        // Uses the application instance as context, so the notification path in launch has a
        // context even when no activity is current.
        launch(com.zentevio.RhapsodyApplication.getInstance(), item.getReason());
    }

    /**
     * Marks the session as showing an upsell before any early return. It then removes duplicate
     * library and playlist upsells, forces ACCOUNT_SUSPENDED for suspended accounts, and either
     * starts the screen from the foreground activity or, when there is none, posts a notification.
     */
    public static final void launch(Context context, UpsellReason reason) {
        DependenciesManager.get().getSessionManager().setShowingUpsell(true);

        if (reason == UpsellReason.ADD_TO_LIBRARY || reason == UpsellReason.MODIFY_PLAYLIST) {
            if (notificationShown) {
                return;
            } else {
                notificationShown = true;
            } 
        }

        // Applied after the duplicate check, so that check uses the caller's original reason.
        if (AppSettings.isAccountSuspended()) {
            reason = UpsellReason.ACCOUNT_SUSPENDED;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            Resources res = context.getResources();

            // Only these three reasons produce a notification; any other reason, including a
            // forced ACCOUNT_SUSPENDED, is dropped when no activity is showing.
            if (reason == UpsellReason.PLAYBACK || reason == UpsellReason.HALF_TRACK_PLAYS_REMAINING || reason == UpsellReason.TEN_PERCENT_TRACK_PLAYS_REMAINING) {
                String title = res.getString(R.string.music_is_waiting);
                String text = buildReasonMessage(context, reason);

                notifyUpsell(context, reason, title, text);
            }
        } else {
            Intent intent = new Intent(activity, UpsellActivity.class);
            putReason(intent, reason);

            activity.startActivity(intent);
        }
    }

    /**
     * launch calls this only for the three reasons handled here; any other reason gives an empty
     * string.
     */
    private static String buildReasonMessage(Context context, UpsellReason reason) {
        Resources res = context.getResources();
        String message;
        switch (reason) {
            case PLAYBACK:
                message = res.getString(R.string.no_offline_message);
                break;
            case HALF_TRACK_PLAYS_REMAINING:
                message = String.format(res.getString(R.string.upsell_half_tracks_gone), res.getString(R.string.brand_name));
                break;
            case TEN_PERCENT_TRACK_PLAYS_REMAINING:
                message = String.format(res.getString(R.string.start_listening), res.getString(R.string.brand_name));

                break;
            default:
                message = "";
                break;
        }

        return message;
    }

    private static void notifyUpsell(Context context, UpsellReason reason, String title, String text) {
        Notification.Builder builder = new Notification.Builder(context);
        // Android 8 and later need a channel before posting, so the "upsell" channel is created
        // and assigned here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel("upsell", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("upsell");
        }
        builder.setSmallIcon(R.drawable.notification_upsell);
        builder.setWhen(0l);
        builder.setContentTitle(title);
        builder.setContentText(text);


        Intent intent = new Intent(context, UpsellActivity.class);
        putReason(intent, reason);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification updates its reason extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | 67108864);
        builder.setContentIntent(pendingIntent);
        
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(UPSELL_NOTIFICATION_ID, builder.getNotification());
    }

    /**
     * Stores the enum name that readReason parses back. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing instance of this activity in the task to the front instead of starting another.
     */
    public static void putReason(Intent intent, UpsellReason reason) {
        intent.putExtra(INTENT_EXTRA_REASON, reason.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /**
     * Logs a FULL_SCREEN placement event; PrimaryActionListener and the openFullScreenFor bridge
     * call it.
     */
    private void openFullScreen() {
       Analytics.track(UpsellEvents.forPlacement(this, Placement.FULL_SCREEN));
    }
}
