/*
 * Shows a full-screen upsell prompt whose text and buttons depend on a reason passed in the
 * launching intent, and offers static helpers that either open it or post a notification instead.
 * Callers go through showUpsell, which settles the reason and then starts the activity with
 * putUpsellReason or, when no activity is in the foreground, posts a notification whose tap opens
 * the same screen. onCreate shows a spinner and reads the reason back from the extra. It then
 * fills the screen with the default layout or, when the TMO checks pass, waits for an asynchronous
 * account lookup that picks the activate or switch-accounts layout. Dismiss, back and subscribe
 * taps are reported with the reason mapped through UpsellTracking, and onResume cancels the
 * notification id that showNotification posts under.
 */
package com.zentevio.upsell.ui;

import com.zentevio.reporting.event.screen.Screen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.carrier.detection.Carrier;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.account.AccountDetectResult;
import com.zentevio.entitlement.Entitlements;
import com.zentevio.partner.AccountInfo;
import com.zentevio.partner.UpsellButtonContent;
import com.zentevio.login.LoginHelper;
import com.zentevio.login.LoginManager;
import com.zentevio.net.NetworkCallback;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.analytics.upsell.UpsellClickEvent;
import com.zentevio.reporting.analytics.upsell.UpsellViewEvent;
import com.zentevio.reporting.analytics.upsell.UpsellTracking;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UpsellLauncher;
import com.zentevio.util.carrier.TmoNetwork;
import com.zentevio.util.dependencies.DependenciesManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LegacyUpsellActivity extends BaseActivity {
    private static final String logTag = Logger.getTag();
    // Library and playlist upsells are shown only once per process.
    private static boolean libraryUpsellShown = false;
    /**
     * Filled by ButterKnife.bind in onCreate; each view below must exist in activity_legacy_upsell
     * or binding fails.
     */
    @BindView(R.id.subscribe)
    TextView _subscribeBtn;
    @BindView(R.id.dismiss)
    TextView _dismissBtn;
    @BindView(R.id.upsell_subtext)
    TextView _upsellSubtext;
    @BindView(R.id.special_text)
    TextView _upsellSpecialText;
    @BindView(R.id.upsell_reason)
    TextView _upsellReason;
    @BindView(R.id.upsell_body_container)
    View upsellBodyContainer;
    @BindView(R.id.progress_bar)
    ProgressBar upsellProgressSpinner;
    @BindView(R.id.bullets_container)
    View bulletsContainer;
    @BindView(R.id.icon1)
    TextView bulletIcon1;
    @BindView(R.id.icon2)
    TextView bulletIcon2;
    @BindView(R.id.icon3)
    TextView bulletIcon3;
    @BindView(R.id.bullet1)
    TextView bulletText1;
    @BindView(R.id.bullet2)
    TextView bulletText2;
    @BindView(R.id.bullet3)
    TextView bulletText3;
    /**
     * Set once in onCreate from the intent extra; it is never null afterwards, because a missing
     * extra becomes NONE. Click handlers and analytics read it later.
     */
    private UpsellReason upsellReason;
    /**
     * Fetched in onCreate before any layout method runs; showDefaultUpsell and getUpsellReasonText
     * query it for remaining plays, plan type and limits.
     */
    private Entitlements entitlementManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view and binding must come before showProgress and every other view access,
        // because the bound fields are null until ButterKnife.bind runs.
        setContentView(R.layout.activity_legacy_upsell);
        ButterKnife.bind(this);
        this.entitlementManager = getDependencies().getEntitlements();
        // The body stays hidden behind the spinner until showDefaultUpsell or showTmoUpsell calls
        // showBody, which covers the wait for the account lookup.
        showProgress();
        this.upsellReason = getUpsellReason();
        // The account lookup is tried only when TMO support is enabled and the device is on that
        // network; if either check fails, the default layout is drawn at once.
        if (!getDependencies().getNetworkStatus().isTmoEnabled() || !TmoNetwork.isOnTmoNetwork(this)) {
            showDefaultUpsell();
        } else {
            detectAccount();
        }
    }

    /**
     * Runs asynchronously, and the callback chooses the final layout. An error or an unrecognised
     * action both fall back to the default layout, so the spinner gives way to a body in those
     * cases too.
     */
    private void detectAccount() {
        if (Logger.DEBUG) {
            Logger.d(logTag, "On the TMO network, calling accountDetect...");
        }
        getDependencies().getDataService()
                .doAccountDetect(this, RhapsodyApplication.getInstance().getDeviceInfo(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleAccountDetect((AccountDetectResult) obj);
                    }

                    // Picks the layout from the returned action string: an existing account gives
                    // the switch variant with a display name, an activation action gives the
                    // activate variant, and anything else gives the default. The name prefers
                    // getAccountName, then getAlternateAccountName, and stays null if both are
                    // empty.
                    public void handleAccountDetect(AccountDetectResult accountDetectResult) {
                        String action = accountDetectResult.getAction();
                        if (Logger.DEBUG) {
                            Logger.d(logTag, "accountDetect says action is: " + action);
                        }
                        if (action.equals("TMOBILE_ACCOUNT_EXISTS")) {
                            String accountName = null;
                            if (!TextUtils.isEmpty(accountDetectResult.getAccountName())) {
                                accountName = accountDetectResult.getAccountName();
                            } else if (!TextUtils.isEmpty(accountDetectResult.getAlternateAccountName())) {
                                accountName = accountDetectResult.getAlternateAccountName();
                            }
                            showTmoUpsell(false, accountName);
                        } else if (TmoNetwork.isActivationAction(action)) {
                            showTmoUpsell(true, (String) null);
                        } else {
                            if (Logger.DEBUG) {
                                Logger.d(logTag,
                                        "Unexpected action: " + action + " so showing default.");
                            }
                            showDefaultUpsell();
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (Logger.DEBUG) {
                            Logger.d(logTag, "Error: " + exception + " so showing default.");
                        }
                        showDefaultUpsell();
                    }
                });
    }

    /**
     * activate selects the activate variant; otherwise this is the switch-accounts variant.
     * accountName is used only by the switch variant.
     */
    private void showTmoUpsell(boolean activate, final String accountName) {
        if (Logger.DEBUG) {
            Logger.d(logTag, "TMO init view...");
        }
        // Resets the screen to a bare state first, then shows only the subtext, dismiss and
        // subscribe views again, so the bullets and the special text stay hidden in both variants.
        showBody();
        hideBullets();
        hideActionButtons();
        _upsellSubtext.setVisibility(View.VISIBLE);
        _dismissBtn.setVisibility(View.VISIBLE);
        _dismissBtn.setText(R.string.no_thanks);
        _subscribeBtn.setVisibility(View.VISIBLE);
        if (activate) {
            if (Logger.DEBUG) {
                Logger.d(logTag, "TMO init view should show activate upsell.");
            }
            TextView textView = _upsellReason;
            textView.setText(getString(R.string.tmo_special_activate_sub_header,
                    getString(com.torderia.sdk.R.string.app_name)));
            _upsellSubtext.setText(R.string.tmo_special_activate_sub);
            _subscribeBtn.setText(R.string.tmo_special_activate_sub_positive);
            // Opens the launcher with true as the third argument, where the default layout passes
            // false; the second argument reflects whether the reason is DUAL_STREAM.
            _subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LegacyUpsellActivity legacyUpsellActivity = LegacyUpsellActivity.this;
                    UpsellLauncher.launch(legacyUpsellActivity,
                            legacyUpsellActivity.upsellReason.equals(UpsellReason.DUAL_STREAM), true,
                            null);
                }
            });
            return;
        }
        if (Logger.DEBUG) {
            Logger.d(logTag, "TMO init view should show switch upsell.");
        }
        _upsellReason.setText(R.string.tmo_special_switch_accounts_header);
        _upsellSubtext.setText(
                getString(R.string.tmo_metropcs_special_switch_accounts, accountName));
        _subscribeBtn.setText(R.string.tmo_metropcs_special_switch_accounts_positive);
        // Saves the looked-up name, which may be null, through AppSettings, then signs out and
        // goes home via the login manager.
        _subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.setPendingAccountName(accountName);
                getDependencies().getLoginManager().signOutAndGoHome(LegacyUpsellActivity.this);
            }
        });
    }

    /**
     * Hides both buttons and the special text; callers show again whatever they need afterwards.
     */
    private void hideActionButtons() {
        _subscribeBtn.setVisibility(View.GONE);
        _dismissBtn.setVisibility(View.GONE);
        _upsellSpecialText.setVisibility(View.GONE);
    }

    /**
     * Builds the layout in three passes whose order matters: reason-specific header, subtext and
     * bullets first, then network state, then the suspended-account case, so each later pass
     * overrides what earlier ones set. For example, for a suspended account while offline, the
     * last pass sets the subscribe button's visibility again after the offline pass hid it.
     */
    private void showDefaultUpsell() {
        if (Logger.DEBUG) {
            Logger.d(logTag, "Rgular ol' init view.");
        }
        showBody();
        // Refreshes the offline notice before the offline branch below may hide it.
        getOfflineNoticeView().refresh();
        // Hidden before the header is computed, because getUpsellReasonText can make this view
        // visible again for PLAYBACK on a TMO carrier id; reversing the order would hide that
        // text.
        _upsellSpecialText.setVisibility(View.GONE);
        _upsellReason.setText(getUpsellReasonText(this.upsellReason));
        // Having no plays left takes precedence over every other reason for the bullets. The
        // "maybe later" dismiss text is used only when the reason is also the ten-percent or
        // half-plays warning.
        if (this.entitlementManager.hasNoPlaysRemaining()) {
            setNoPlaysBullets();
            if (this.upsellReason == UpsellReason.TEN_PERCENT_TRACK_PLAYS_REMAINING
                    || this.upsellReason == UpsellReason.HALF_TRACK_PLAYS_REMAINING) {
                _dismissBtn.setText(R.string.upsell_screen_btn_text_maybe_later);
            }
        } else if (UpsellReason.DUAL_STREAM.equals(this.upsellReason)) {
            hideBullets();
            _upsellSubtext.setVisibility(View.VISIBLE);
            // The account type is stored as an enum ordinal, so it is compared with that
            // LoginManager.AccountType constant's ordinal; a match also changes the subscribe
            // label.
            if (AppSettings.getInt("/LoginManager/AccountType") == LoginManager.AccountType.RhapsodyToGo
                    .ordinal()) {
                _upsellSubtext.setText(R.string.upsell_screen_sub_text_dual_stream_prem_plus);
                _subscribeBtn.setText(R.string.upsell_screen_button_update_account);
            } else {
                _upsellSubtext.setText(R.string.upsell_screen_sub_text_dual_stream);
            }
        } else if (UpsellReason.FAVORITES_FULL.equals(this.upsellReason)) {
            hideBullets();
            _upsellSubtext.setVisibility(View.VISIBLE);
            // The favorites limit fills the placeholder; for example, a limit of 50 gives the
            // favorites-full text with 50 in it.
            _upsellSubtext.setText(getString(R.string.upsell_screen_subtext_favorites_full,
                    Integer.valueOf(this.entitlementManager.getFavoritesLimit())));
            _subscribeBtn.setText(R.string.upsell_button_upgrade_today);
        } else if (UpsellReason.FAVORITES_REPLACED.equals(this.upsellReason)) {
            hideBullets();
            _upsellSubtext.setVisibility(View.VISIBLE);
            _upsellSubtext.setText(getString(R.string.upsell_screen_subtext_favorites_replaced,
                    Integer.valueOf(this.entitlementManager.getFavoritesLimit())));
            _subscribeBtn.setText(R.string.upsell_button_upgrade_today);
        } else if (this.entitlementManager.isFeaturedPost()) {
            hideBullets();
            _upsellSubtext.setVisibility(View.VISIBLE);
            _upsellSubtext.setText(R.string.upsell_featured_post);
        } else {
            // The fallback fills the three bullets with the standard icons and text.
            setDefaultBullets();
        }
        // Offline, the subscribe button is hidden and the subtext shown. If the entitlement
        // forbids offline use, dismiss and bullets go too, the offline message is shown and the
        // offline notice is hidden.
        if (getDependencies().getNetworkStatus().isOffline()) {
            _subscribeBtn.setVisibility(View.GONE);
            _upsellSubtext.setVisibility(View.VISIBLE);
            if (!this.entitlementManager.isOfflineAllowed()) {
                _dismissBtn.setVisibility(View.GONE);
                hideBullets();
                _upsellSubtext.setText(R.string.upsell_screen_sub_text_offline);
                hideOfflineNotice();
            }
        } else {
            // On a TMO carrier id only the label changes; the click still logs "continue" and
            // opens the same launcher with false as the third argument.
            if (Carrier.TMobile_US.matches(AppSettings.getCarrierId())) {
                _subscribeBtn.setText(R.string.tmo_nonmobile_see_offers);
            }
            _subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logContinueClick();
                    LegacyUpsellActivity legacyUpsellActivity = LegacyUpsellActivity.this;
                    UpsellLauncher.launch(legacyUpsellActivity,
                            legacyUpsellActivity.upsellReason.equals(UpsellReason.DUAL_STREAM),
                            false, null);
                }
            });
        }
        // Runs last, so the suspended-account content replaces whatever the branches above set,
        // including a hidden subscribe button or subtext.
        if (this.upsellReason == UpsellReason.ACCOUNT_SUSPENDED) {
            _subscribeBtn.setVisibility(0);
            _upsellSubtext.setVisibility(0);
            hideBullets();
            AccountInfo accountInfo = DependenciesManager.get().getAccountInfoProvider().getAccountInfo();
            // UpsellButtonContent supplies the subtext, labels, action and phone number from the
            // stored suspension reason and account info; its action picks one of three button
            // behaviours below.
            final UpsellButtonContent upsellButtonContent = new UpsellButtonContent(this,
                    AppSettings.getSuspendedAccountReason(), accountInfo);
            _upsellSubtext.setText(upsellButtonContent.getSubtext());
            _subscribeBtn.setText(upsellButtonContent.getPositiveText());
            _dismissBtn.setText(upsellButtonContent.getNegativeText());
            if (upsellButtonContent.getAction().equals(UpsellButtonContent.ButtonAction.DIALER)) {
                _subscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        startActivity(new Intent("android.intent.action.DIAL")
                                .setData(Uri.parse("tel:" + upsellButtonContent.getPhoneNumber())));
                    }
                });
            } else if (upsellButtonContent.getAction().equals(UpsellButtonContent.ButtonAction.OKDISMISS)) {
                // For OKDISMISS no listener is set in this pass; the subscribe button's visibility
                // is changed instead.
                _subscribeBtn.setVisibility(4);
            } else {
                // The upgrade listener is looked up from the account info provider at tap time,
                // not taken from the accountInfo read above.
                _subscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logContinueClick();
                        DependenciesManager.get()
                                .getAccountInfoProvider()
                                .getAccountInfo()
                                .getUpgradeClickListener()
                                .onClick(view);
                    }
                });
            }
        }
    }

    /**
     * showBody and showProgress toggle the same two views in opposite ways, so after either call
     * exactly one of the body and the spinner is visible.
     */
    private void showBody() {
        upsellBodyContainer.setVisibility(View.VISIBLE);
        upsellProgressSpinner.setVisibility(View.GONE);
    }

    private void showProgress() {
        upsellBodyContainer.setVisibility(View.GONE);
        upsellProgressSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Only the container is hidden; the bullet views keep their text.
     */
    private void hideBullets() {
        bulletsContainer.setVisibility(View.GONE);
    }

    /**
     * Sets icons and text but not the container's visibility, which stays as the layout or an
     * earlier call left it.
     */
    private void setDefaultBullets() {
        bulletIcon1.setText(R.string.rhapsody_symbols_guitar);
        bulletIcon2.setText(R.string.rhapsody_symbols_radio);
        bulletIcon3.setText(R.string.rhapsody_symbols_favorite);
        bulletText1.setText(R.string.upsell_screen_bullet_1);
        bulletText2.setText(R.string.upsell_screen_bullet_2);
        bulletText3.setText(R.string.upsell_screen_bullet_3);
    }

    private void setNoPlaysBullets() {
        bulletIcon1.setText(R.string.rhapsody_symbols_checkmark_circle);
        bulletIcon2.setText(R.string.rhapsody_symbols_checkmark_circle);
        bulletIcon3.setText(R.string.rhapsody_symbols_checkmark_circle);
        bulletText1.setText(R.string.upsell_screen_no_plays_remaining_bullet_1);
        bulletText2.setText(R.string.upsell_screen_no_plays_remaining_bullet_2);
        bulletText3.setText(R.string.upsell_screen_no_plays_remaining_bullet_3);
    }

    /**
     * A missing extra means NONE. Any other value must be the exact name of an UpsellReason
     * constant, or valueOf throws IllegalArgumentException and onCreate fails.
     */
    private UpsellReason getUpsellReason() {
        String reasonName = getIntent().getStringExtra("com.prirara.activity.UpsellActivity.INTENT_EXTRA_REASON");
        if (reasonName == null) {
            return UpsellReason.NONE;
        }
        return UpsellReason.valueOf(reasonName);
    }

    /**
     * The dismissal is recorded in AppSettings only when the notice was actually visible, so
     * repeated calls do not record it again.
     */
    private void hideOfflineNotice() {
        View view = getOfflineNoticeView();
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            AppSettings.setOfflineNoticeDismissed();
        }
    }

    /**
     * Returns the header text for a reason, passing most resource ids through
     * accountInfo.getStringRes before loading them. For PLAYBACK on a TMO carrier id it also fills
     * and shows the special text view, a side effect that showDefaultUpsell allows for by hiding
     * that view first.
     */
    private String getUpsellReasonText(UpsellReason upsellReason) {
        final AccountInfo accountInfo = getDependencies().getAccountInfoProvider().getAccountInfo();
        String appName = getString(com.torderia.sdk.R.string.app_name);
        switch (upsellReason) {
            case ACCOUNT_SUSPENDED:
                // The partner-specific suspended header is used only when a PartnerConfig check
                // passes and the default locale's language is Italian; otherwise the generic
                // suspended header is used.
                boolean isItalian = Locale.getDefault()
                        .getLanguage()
                        .equals(Locale.ITALIAN.getLanguage());
                if (com.zentevio.PartnerConfig.isWind() && isItalian) {
                    return getString(R.string.WIND_upsell_suspended_account_header);
                }
                return getString(R.string.upsell_suspended_account_header);
            case PLAYBACK:
                if (this.entitlementManager.hasNoPlaysRemaining()) {
                    if (this.entitlementManager.isMonthlyPlan()) {
                        // The renewal date is a millisecond timestamp, formatted with the pattern
                        // from resources under Locale.US and inserted into the monthly no-plays
                        // text.
                        String format = new SimpleDateFormat(
                                getResources().getString(R.string.upsell_renewal_date_format),
                                Locale.US)
                                .format(Long.valueOf(this.entitlementManager.getRenewalDate()));
                        return getString(accountInfo.getStringRes(R.string.upsell_screen_text_play_no_plays_remaining_monthly),
                                format);
                    }
                    return getString(accountInfo.getStringRes(R.string.upsell_screen_text_play_no_plays_remaining));
                } else if (Carrier.TMobile_US.matches(AppSettings.getCarrierId())) {
                    _upsellSpecialText.setText(R.string.tmo_nonmobile_upsell_get_exclusive_offers);
                    _upsellSpecialText.setVisibility(View.VISIBLE);
                    return getString(accountInfo.getStringRes(R.string.tmo_nonmobile_upsell_screen_text_play));
                } else {
                    return getString(accountInfo.getStringRes(R.string.upsell_screen_text_play));
                }
            case DOWNLOAD:
                return getString(accountInfo.getStringRes(R.string.upsell_screen_text_download));
            case ADD_TO_LIBRARY:
                return getString(accountInfo.getStringRes(R.string.upsell_screen_text_library));
            case MODIFY_PLAYLIST:
                return getString(accountInfo.getStringRes(R.string.upsell_screen_text_playlist));
            case NO_OFFLINE_ALLOWED:
                return getString(accountInfo.getStringRes(R.string.offline_mode));
            case DUAL_STREAM:
                return getResources().getString(accountInfo.getStringRes(R.string.upsell_screen_text_dual_stream));
            // The app name fills the placeholder through String.format.
            case HALF_TRACK_PLAYS_REMAINING:
                return String.format(getString(accountInfo.getStringRes(R.string.upsell_screen_text_half_plays_remaining)),
                        appName);
            case TEN_PERCENT_TRACK_PLAYS_REMAINING:
                return String.format(
                        getString(R.string.upsell_screen_text_ten_percent_plays_remaining), appName);
            // Reasons without a case here, NONE among them, get the generic header.
            default:
                return getString(accountInfo.getStringRes(R.string.upsell_screen_text_generic));
        }
    }

    /**
     * Each time the screen comes to the front, it cancels the notification id that
     * showNotification uses, so a pending upsell notification does not linger. It also reports a
     * screen view with the tracked reason.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(987654);
        EventReporter.reportScreenView(new UpsellViewEvent(
                Screen.STANDARD_UPSELL,
                UpsellTracking.fromReason(this.upsellReason)));
    }

    /**
     * Builds a status line for the account, with checks in priority order: monthly plan with
     * renewal date, inactive (trial over or inactive subscription), one-time play-based, non-trial
     * or missing trial end, and finally a trial countdown.
     */
    public static String getUpsellItemText(Context context) {
        Entitlements entitlements = DependenciesManager.get().getEntitlements();
        if (entitlements.isMonthlyPlan()) {
            AccountInfo accountInfo = DependenciesManager.get().getAccountInfoProvider().getAccountInfo();
            return context.getString(accountInfo.getStringRes(R.string.upsell_item_no_plays_remaining_monthly),
                    new SimpleDateFormat(context.getResources().getString(R.string.upsell_renewal_date_format),
                            Locale.US)
                            .format(Long.valueOf(entitlements.getRenewalDate())));
        } else if (entitlements.isInactive()) {
            return LoginHelper.wasOnTrial(context) ? context.getString(R.string.your_trial_is_over)
                    : context.getString(R.string.inactive_subscription);
        } else {
            if (entitlements.isOneTimePlayBased()) {
                return context.getString(R.string.upsell_item_one_time_playbased_text);
            }
            if (!AppSettings.isTrialAccount() || AppSettings.getTrialEndTime() <= 0 || entitlements.isInactive()) {
                return context.getString(R.string.upsell_item_expired_or_suspended);
            }
            // For unradio trials, one day or fewer (zero and negative values included) gets the
            // last-day string. Otherwise the plural resource is used; for example, 5 picks the
            // plural form for 5 and inserts 5.
            int i = entitlements.getTrialDaysRemaining();
            if (entitlements.isUnradioTrial()) {
                if (i <= 1) {
                    return context.getResources()
                            .getString(R.string.upsell_item_trial_text_unradio_free_trial_last_day);
                }
                return context.getResources()
                        .getQuantityString(R.plurals.upsell_item_trial_text_unradio_free_trial, i,
                                Integer.valueOf(i));
            }
            // Other trials always use the plural resource, even at 0 or 1 days remaining.
            return context.getResources()
                    .getQuantityString(R.plurals.upsell_settings_line_two_premier, i,
                            Integer.valueOf(i));
        }
    }

    /**
     * Entry point for callers. It stops casting first, suppresses repeat library and playlist
     * prompts, and lets a suspended account override the requested reason.
     */
    public static void showUpsell(Context context, UpsellReason upsellReason) {
        DependenciesManager.get().getCastManager().stopCasting();
        // Library and playlist share one static flag, so once either is shown neither appears
        // again until the process restarts. The flag is set before the suspension check, so a
        // suspended account still uses it up.
        if (upsellReason == UpsellReason.ADD_TO_LIBRARY
                || upsellReason == UpsellReason.MODIFY_PLAYLIST) {
            if (libraryUpsellShown) {
                return;
            }
            libraryUpsellShown = true;
        }
        // A suspended account replaces whatever reason was requested.
        if (AppSettings.isAccountSuspended()) {
            upsellReason = UpsellReason.ACCOUNT_SUSPENDED;
        }
        // With no foreground activity, only PLAYBACK and the two plays-remaining reasons post a
        // notification; every other reason, including ACCOUNT_SUSPENDED, is dropped.
        Activity activity = getForegroundActivity();
        if (activity == null) {
            // No activity in the foreground: fall back to a notification for play-related reasons.
            Resources resources = context.getResources();
            if (upsellReason == UpsellReason.PLAYBACK
                    || upsellReason == UpsellReason.HALF_TRACK_PLAYS_REMAINING
                    || upsellReason == UpsellReason.TEN_PERCENT_TRACK_PLAYS_REMAINING) {
                showNotification(context, upsellReason,
                        resources.getString(R.string.upsell_notification_title),
                        getNotificationText(context, upsellReason));
                return;
            }
            return;
        }
        // The reason travels as a string extra, which onCreate reads back with getUpsellReason.
        Intent intent = new Intent(activity, LegacyUpsellActivity.class);
        putUpsellReason(intent, upsellReason);
        activity.startActivity(intent);
    }

    /**
     * Its only caller passes one of the three play-related reasons, so the empty default is not
     * reached from here.
     */
    private static String getNotificationText(Context context, UpsellReason upsellReason) {
        Resources resources = context.getResources();
        switch (upsellReason) {
            case HALF_TRACK_PLAYS_REMAINING:
                return String.format(resources.getString(R.string.upsell_screen_text_half_plays_remaining),
                        resources.getString(com.torderia.sdk.R.string.app_name));
            case TEN_PERCENT_TRACK_PLAYS_REMAINING:
                return String.format(
                        resources.getString(R.string.upsell_screen_text_ten_percent_plays_remaining),
                        resources.getString(com.torderia.sdk.R.string.app_name));
            case PLAYBACK:
                return resources.getString(R.string.upsell_notification_text_play);
            default:
                return "";
        }
    }

    /**
     * The tap intent carries the same reason extra as a direct launch, so tapping opens the screen
     * for that reason. The fixed notification id means a newer upsell notification replaces the
     * previous one.
     */
    private static void showNotification(Context context, UpsellReason upsellReason, String title,
                                         String text) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.branded_notification_icon);
        // A zero timestamp is passed instead of the current time.
        builder.setWhen(0);
        builder.setContentTitle(title);
        builder.setContentText(text);
        Intent intent = new Intent(context, LegacyUpsellActivity.class);
        putUpsellReason(intent, upsellReason);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 134217728));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(987654, builder.getNotification());
    }

    /**
     * Stores the reason under the extra key that getUpsellReason reads and adds a launch flag; the
     * direct and notification launch paths both use it.
     */
    public static void putUpsellReason(Intent intent, UpsellReason upsellReason) {
        intent.putExtra("com.prirara.activity.UpsellActivity.INTENT_EXTRA_REASON",
                upsellReason.toString());
        intent.addFlags(131072);
    }

    /**
     * Dismissing logs a cancel event before closing; the back key logs the same event, so both
     * exits are counted alike.
     */
    @OnClick(2131362215)
    void dismiss() {
        logCancelClick();
        finish();
    }

    @Override
    public void onBackPressed() {
        logCancelClick();
        super.onBackPressed();
    }

    private void logContinueClick() {
        logUpsellAction("continue");
    }

    private void logCancelClick() {
        logUpsellAction("cancel");
    }

    /**
     * Every click event carries the standard upsell screen, the action string and the reason as
     * mapped by UpsellTracking.
     */
    private void logUpsellAction(String action) {
        EventReporter.reportEvent(new UpsellClickEvent(
                Screen.STANDARD_UPSELL, action,
                UpsellTracking.fromReason(this.upsellReason)));
    }

    /**
     * Returns false to the BaseActivity hook that asks whether the player bar is enabled.
     */
    @Override
    public boolean isPlayerBarEnabled() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }
}
