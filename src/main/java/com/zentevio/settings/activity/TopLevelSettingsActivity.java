/*
 * Builds the top-level settings list and wires each row's click or toggle to analytics reporting
 * plus navigation, mode changes, upsell actions or a log-export email. The base settings activity
 * asks buildSettingItems for the rows, and the current login state decides which of two row sets
 * it returns. Many rows are gated on connectivity, entitlements or manager checks read at build
 * time, so the list reflects state only as of the last build. Rows that open sub-screens tag their
 * intent with this screen's event name. The offline-mode switch triggers a rebuild through
 * refreshItems.
 */
package com.zentevio.settings.activity;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.prirara.torraria.R;
import com.zentevio.account.AccountInfo;
import com.zentevio.alarm.ui.list.AlarmListActivity$$IntentBuilder;
import com.zentevio.activity.signin.PreSignInActivity;
import com.zentevio.analytics.ActionEvent;
import com.zentevio.entitlement.Entitlements;
import com.zentevio.login.util.LoginUtils;
import com.zentevio.modes.ModeType;
import com.zentevio.modes.ModesManager;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.AmplitudeConnectivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.analytics.events.UpsellClickEvent;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.settings.actions.BooleanPreferenceAction;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.trial.FreeTrialDialog;
import com.zentevio.util.BrowserUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.UpsellLauncher;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import o.Upsell;

public class TopLevelSettingsActivity extends BaseSettingsActivity {

    @Override
    protected ScreenViewEvent createTrackingEvent(String srcScreen){
        // The view event records the source screen passed in and the connectivity at the moment it
        // is created, so each screen view is tagged as online or offline.
        ScreenViewEvent screenEvent = new ScreenViewEvent(getAnalyticsScreen(), srcScreen);
        screenEvent.addAttribute("isOnline", AmplitudeConnectivity.fromOnline(isOnline()));
        return screenEvent;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // Login state is read on every build, so a rebuild after signing in or out switches to the
        // other row set.
        boolean userLoggedIn = getDependencies().getLoginManager().isLoggedIn();
        return userLoggedIn ? buildLoggedInItems() : buildLoggedOutItems();
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish to replace the default close animation; the
        // enter id 0 means the screen underneath appears with no animation.
        super.finish();
        overridePendingTransition(0, R.anim.top_level_settings_exit);
    }


    @Override
    public EventName getAnalyticsScreen() {
        return EventName.SETTINGS_MAIN_SCREEN;
    }

    /**
     * Rows come in a fixed order: optional upsell banner, optional listen-anywhere row, account,
     * family, notifications, playback, downloads, alarm clock, mode rows, the info section, about,
     * and the log row. Example: an offline user who may download gets account, notifications,
     * playback and downloads, no family row, no info header and no help or feedback, then about.
     */
    private List<SettingItem> buildLoggedInItems() {
        AccountInfo accountInfo = getDependencies().getAccountInfoManager().getAccountInfo();
        Entitlements entitlements = getDependencies().getEntitlementManager();
        List<SettingItem> items = new ArrayList<>();

        Upsell bannerCase = getDependencies().getUpsell();
        // The banner row is added only when the upsell's own check passes for this activity.
        if (bannerCase.shouldShow(this)) {
            items.add(buildUpsellItem(bannerCase));
        }

        if (LoginUtils.shouldShowListenFromAnywhere(this)) {
            items.add(buildListenAnywhereItem());
        }

        items.add(buildActivityItem(R.string.settings_account, AccountSettingsActivity.class, R.drawable.ic_account_black));
        // The family row needs both the feature to be available and the device to be online.
        if (getDependencies().getFamilyManager().isAvailable() && isOnline()) {
            items.add(buildManageFamilyItem());
        }
        items.add(buildActivityItem(R.string.settings_notifications, NotificationSettingsActivity.class, R.drawable.ic_notification_black));
        items.add(buildActivityItem(R.string.settings_header_playback, PlaybackSettingsActivity.class, R.drawable.ic_play_content_black));
        if (entitlements.canDownload()) {
            items.add(buildActivityItem(R.string.settings_downloads, DownloadSettingsActivity.class, R.drawable.ic_downloads_black));
        }
        if (getDependencies().getAlarmClockManager().isEnabled()) {
            items.add(new SettingItem.Builder(this)
                              .setTitle(R.string.settings_alarm_clock)
                              .setIcon(R.drawable.ic_alarm_black)
                              .setOnClickListener(this::openAlarmClock)
                              .build());
        }
        addModeItems(items);

        // Offline, the whole info section is left out, header included, not just its rows.
        if (isOnline()) {
            items.add(buildSectionHeader(R.string.settings_info));
            items.add(buildHelpItem());
            if (accountInfo.isFeedbackEnabled()) {
                items.add(buildFeedbackItem());
            }
        }

        items.add(buildActivityItem(R.string.settings_header_about, AboutSettingsActivity.class, R.drawable.ic_info_black));

        if (getResources().getBoolean(R.bool.is_release_logging_build)) {
            items.add(buildEmailLogsItem());
        }

        return items;
    }

    private void openAlarmClock(View view) {
        startActivity(new AlarmListActivity$$IntentBuilder(this).build());
    }

    /**
     * Styled as an upsell row like the banner, but with no subtitle and with a click that always
     * launches the upsell flow, online or not.
     */
    private SettingItem buildListenAnywhereItem() {
        return new SettingItem.Builder(this)
                .setIcon(R.drawable.ic_upgrade_black)
                .setTitle(R.string.listen_from_anywhere)
                .setType(SettingItem.Type.UPSELL)
                .setOnClickListener(this::onListenAnywhereClicked)
                .build();
    }

    private void onListenAnywhereClicked(View view) {
        UpsellLauncher.launch(this);
    }

    private SettingItem buildUpsellItem(Upsell bannerCase) {
        String bannerText = bannerCase.getBody(this);
        // Offline, the banner's own body is replaced by a fixed offline message, while the title
        // still comes from the banner.
        if (!isOnline()) {
            bannerText = getString(R.string.upsell_settings_line_two_offline);
        }
        return new SettingItem.Builder(this)
                .setIcon(R.drawable.ic_upgrade_black)
                .setTitle(bannerCase.getTitle(this))
                .setSubtitle(bannerText)
                .setType(SettingItem.Type.UPSELL)
                .setOnClickListener(view -> onUpsellClicked(bannerCase, view))
                .build();
    }

    private void onUpsellClicked(Upsell bannerCase, View view) {
        // Offline taps do nothing at all; online, the click is reported before the banner action
        // runs, so the report is sent even if the action leaves this screen.
        if (isOnline()) {
            getDependencies().getEventReporter().report(
                    new UpsellClickEvent(Screen.SETTINGS, "settings", bannerCase.getReportingName(view.getContext())));
            bannerCase.performAction(this);
        }
    }

    private SettingItem buildManageFamilyItem() {
        return buildItemWithListener(R.string.settings_manage_family_title, R.drawable.ic_family_black, this::onManageFamilyClicked);
    }

    private void onManageFamilyClicked(View view) {
        getDependencies().getFamilyManager().openManageFamily(view.getContext());
    }

    private void addModeItems(List<SettingItem> items) {
        List<SettingItem> modeSettingsItems = buildModeItems();
        // The modes header needs both connectivity and at least one mode row. Example: offline
        // with kids mode available, the kids row and the mode-preferences row are still appended,
        // but with no header above them.
        if (isOnline() && ListUtils.isNotEmpty(modeSettingsItems)) {
            items.add(buildSectionHeader(R.string.settings_modes));
        }
        items.addAll(modeSettingsItems);
    }

    /**
     * Offline mode needs the download entitlement and connectivity, car mode needs connectivity
     * and availability, and kids mode needs only availability. The preferences row follows only a
     * car or kids row, so an offline-mode row on its own gets no preferences row.
     */
    private List<SettingItem> buildModeItems() {
        List<SettingItem> modeItems = new ArrayList<>();

        if (getDependencies().getEntitlementManager().canDownload() && isOnline()) {
            modeItems.add(buildOfflineModeItem());
        }
        boolean carModeAvailable = isOnline() && ModesManager.isModeAvailable(ModeType.CAR, this);
        if (carModeAvailable) {
            modeItems.add(buildCarModeItem());
        }
        boolean kidsModeAvailable = ModesManager.isModeAvailable(ModeType.KIDS, this);
        if (kidsModeAvailable) {
            modeItems.add(buildKidsModeItem());
        }

        if (carModeAvailable || kidsModeAvailable) {
            modeItems.add(buildActivityItem(R.string.settings_mode_preferences, ModesSettingsActivity.class, R.drawable.ic_mode_preferences_black));
        }
        return modeItems;
    }

    private SettingItem buildOfflineModeItem() {
        // The listener runs on each change of the stored switch: it logs the switch event, flips
        // the offline mode manager and then rebuilds the rows.
        BooleanSetting offlineModeSetting = new BooleanSetting("/Settings/OfflineMode", new BooleanSetting.OnValueUpdatedListener() {
            @Override
            public void onValueUpdated(Boolean updatedValue) {
                AmplitudeTracker.track(new AmplitudeActionEvent(
                        EventName.MODES_OFFLINE_MODE_SWITCH,
                        getAnalyticsScreen().eventName));
                // The offline mode manager is notified before the rows are rebuilt, so the
                // rebuilt rows see the new state.
                getDependencies().getOfflineModeManager().toggleOfflineMode();
                refreshItems();
            }
        });
        return new SettingItem.Builder(this)
                .setTitle(R.string.offline_mode)
                .setSubtitle(R.string.settings_force_offline_subhead)
                .setAction(offlineModeSetting)
                .setIcon(R.drawable.ic_offline)
                .build();
    }

    private SettingItem buildCarModeItem() {
            return new SettingItem.Builder(this)
                    .setTitle(R.string.settings_car)
                    .setAction(new BooleanPreferenceAction(ModesManager.isCarModeOn(), this::onCarModeToggled))
                    .setIcon(R.drawable.ic_car_mode_black)
                    .build();

    }

    private void onCarModeToggled(Boolean isChecked) {
        // Only switching on acts: it reports the launch and starts car mode; switching off does
        // nothing from this row.
        if (isChecked) {
            getDependencies().getEventReporter().report(ActionEvent.CAR_MODE_LAUNCH_SETTINGS.eventName);
            ModesManager.startMode(ModeType.CAR);
        }
    }

    private SettingItem buildKidsModeItem() {

            return new SettingItem.Builder(this)
                    .setTitle(R.string.settings_kids)
                    .setAction(new BooleanPreferenceAction(ModesManager.isKidsModeOn(), this::onKidsModeToggled))
                    .setIcon(R.drawable.ic_kids_mode_black)
                    .build();

    }

    private void onKidsModeToggled(Boolean isChecked) {
        // As with car mode, only switching on acts: it tracks the run event and then starts kids
        // mode.
        if (isChecked) {
            AmplitudeTracker.track(new AmplitudeActionEvent(
                    EventName.MODES_KIDS_MODE_RUN,
                    getAnalyticsScreen().eventName));
            ModesManager.startMode(ModeType.KIDS);
        }
    }

    /**
     * Logged-out rows: the start-trial row unless the partner build name matches one value
     * (case-insensitive), an about header, help only online, feedback whatever the connectivity,
     * the log row on logging builds, then the rows that AboutSettingsActivity.buildItems returns
     * for the current online state.
     */
    private List<SettingItem> buildLoggedOutItems() {
        List<SettingItem> items = new ArrayList<>();
        AccountInfo accountInfo = DependenciesManager.get().getAccountInfoManager().getAccountInfo();
        if (!"amazonapp".equalsIgnoreCase(getString(R.string.partner_build_name))) {
            items.add(buildStartTrialItem(accountInfo));
        }
        items.add(buildSectionHeader(R.string.settings_header_about));
        if (isOnline()) {
            items.add(buildHelpItem());
        }
        if (accountInfo.isFeedbackEnabled()) {
            items.add(buildFeedbackItem());
        }
        if (getResources().getBoolean(R.bool.is_release_logging_build)) {
            items.add(buildEmailLogsItem());
        }
        items.addAll(AboutSettingsActivity.buildItems(isOnline(), false, this));
        return items;
    }

    private boolean launchedFromLoginScreen() {
        // With no intent the source stays the unknown name, so the check is false; comparing from
        // the constant side also gives false for a null source.
        String sourceScreen = EventName.UNKNOWN.eventName;
        Intent intent = getIntent();
        if(intent != null) {
            sourceScreen = UiUtils.getSourceScreen(intent);
        }
        return EventName.LOG_IN_MAIN_SCREEN.eventName.equals(sourceScreen);
    }

    private SettingItem buildFeedbackItem() {
        return buildItemWithListener(R.string.feedback, R.drawable.ic_feedback_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsTracker.trackSettingSelected(SettingKey.FEEDBACK.trackingName);
            }
        });
    }

    private SettingItem buildHelpItem() {
        return buildItemWithListener(R.string.help, R.drawable.ic_help_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is tracked before the browser opens, so it is recorded even if
                // leaving the app interrupts this screen.
                settingsTracker.trackSettingSelected(SettingKey.HELP.trackingName);
                BrowserUtils.openUrl(TopLevelSettingsActivity.this, getString(R.string.url_help));
            }
        });
    }

    private SettingItem buildStartTrialItem(AccountInfo accountInfo) {
        return new SettingItem.Builder(this)
                .setTitle(accountInfo.formatString(R.string.settings_starttrial_line1))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AmplitudeTracker.track(new AmplitudeActionEvent(
                                EventName.LOG_IN_SETTINGS_START_FREE_TRIAL,
                                getAnalyticsScreen().eventName));

                        TopLevelSettingsActivity context = TopLevelSettingsActivity.this;
                        // Account info is fetched again at click time instead of using the value
                        // captured at build time. Unused trial: show the trial dialog. Used trial
                        // and opened from the login screen: finish to go back to it instead of
                        // stacking another login screen. Used trial reached any other way: open
                        // the login screen.
                        if (getDependencies().getAccountInfoManager().getAccountInfo().hasUsedFreeTrial()) {
                            if (launchedFromLoginScreen()) {
                                finish();
                            } else {
                                startActivity(PreSignInActivity.createLoginIntent(context));
                            }
                        } else {
                            new FreeTrialDialog().show(context);
                        }
                    }
                })
                .build();
    }

    private SettingItem buildItemWithListener(int descriptionId, int iconResId, View.OnClickListener listener) {
        return new SettingItem.Builder(this)
                .setTitle(descriptionId)
                .setOnClickListener(listener)
                .setIcon(iconResId)
                .build();
    }

    /**
     * Each tap builds a fresh intent for the given class and tags it with this screen's event
     * name, so the opened screen can learn where it was reached from.
     */
    private SettingItem buildActivityItem(int descriptionId, final Class activityClass, int iconResId) {
        return new SettingItem.Builder(this)
                .setTitle(descriptionId)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TopLevelSettingsActivity.this, activityClass);
                        UiUtils.putSourceScreen(intent, getAnalyticsScreen().eventName);
                        startActivity(intent);
                    }
                })
                .setIcon(iconResId)
                .build();
    }

    /**
     * Header rows get only a title and the header type, with no icon and no click listener.
     */
    private SettingItem buildSectionHeader(int descriptionId) {
        return new SettingItem.Builder(this)
                .setTitle(descriptionId)
                .setType(SettingItem.Type.SECTION_HEADER)
                .build();
    }

    @Override
    protected Screen getEventSource() {
        // Click events such as the upsell report name this same settings screen as their source.
        return Screen.SETTINGS;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Tapping writes a log file, turns it into a shareable URI, fills it from the system log and
     * offers it to an email app. Any IOException along the way shows the permissions error message
     * instead of the chooser.
     */
    private SettingItem buildEmailLogsItem() {
        return new SettingItem.Builder(this)
                .setTitle("Email logs to Melodia")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Uri uri = createLogUri();
                            sendLogEmail(uri);
                        } catch (IOException e) {
                            UiUtils.showMessage(R.string.logging_email_settings_permissions_error);
                        }
                    }

                    private Uri createLogUri() throws IOException {
                        // The path is fixed at the root of external storage, so each export reuses
                        // and overwrites the same file.
                        String logPath = Environment.getExternalStorageDirectory() + "/MelodiaLogs.txt";
                        writeLogFile(logPath);
                        File logFile = new File(logPath);
                        String authority = getString(R.string.file_provider_authority);
                        // FileProvider maps the file to a content URI under the app's configured
                        // authority, the form other apps receive as an attachment.
                        Uri uri = FileProvider.getUriForFile(TopLevelSettingsActivity.this, authority, logFile);
                        // Dump the full logcat output into the shared log file
                        Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", logPath, "*:V"});
                        return uri;

                    }

                    private void sendLogEmail(Uri uri) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Melodia log file");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please see attached Melodia log file.");
                        // EXTRA_EMAIL expects an array of addresses, so the single feedback
                        // address is wrapped in one.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email_address)});
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The message/rfc822 type limits the chooser to apps that handle email
                        // messages.
                        emailIntent.setType("message/rfc822");
                        startActivity(Intent.createChooser(emailIntent, "Please choose an email client"));
                    }

                    private void writeLogFile(String logPath) throws FileNotFoundException {
                        File logFile = new File(logPath);
                        // PrintWriter creates or truncates the file and throws
                        // FileNotFoundException if it cannot be opened, which the click handler
                        // catches as an IOException.
                        PrintWriter out = new PrintWriter(logFile);
                        // The header line carries the current time in milliseconds since the
                        // epoch; closing the writer flushes it to disk.
                        out.print("Begin Melodia Logs + " + System.currentTimeMillis());
                        out.close();
                    }
                })
                .build();
    }
}
