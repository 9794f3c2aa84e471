/*
 * Builds a debug settings screen from a fixed, ordered list of SettingItem rows that
 * buildSettingItems returns to the base settings activity. Each row comes from its own private
 * factory method and is one of three kinds: a section header, a switch tied to a stored value
 * through PreferenceBinding or a custom SettingExtra, or a row that runs an action when clicked.
 * Click actions open edit dialogs, launch other activities or start background work. Dialog
 * callbacks write through BuildFlags, AppSettings or WhatsNewSettings and then run refreshAction,
 * or call refreshItems, so that summaries captured when the rows were built are read again.
 * Network work happens in two places: PlaybackSessionTask sends one GET request through AsyncTask,
 * and fetchTaggingData chains tagging-service calls with RxJava.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.WebActivity;
import com.zentevio.debug.DialogLauncherDebugActivity;
import com.zentevio.debug.ScreenLauncherDebugActivity;
import com.zentevio.activity.UserEdDebugActivity;
import com.zentevio.device.DevicePermissions;
import com.zentevio.downloads.DebugMediaDownloaderActivity;
import com.zentevio.downloads.cleanup.ExpiredDownloadsCleanupWorker;
import com.zentevio.napi.TaggingService;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.AppSettings;
import com.zentevio.util.DebugActions;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Artist;
import analytics.AnalyticsTracker;
import debug.BuildFlags;
import preference.PreferenceBinding;
import settingextra.SettingExtra;
import paging.ApiResponse;
import onboarding.FavoritesOnboardingReset;
import onboarding.OnboardingReset;
import encoding.Base64Util;
import network.NetworkFailureFlags;
import common.Toaster;
import whatsnew.WhatsNewSettings;

import io.reactivex.rxjava3.core.Completable;
import reporters.FileEventReporter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Debug screen made of SettingItems. Most items either bind a toggle to a preference key or open a
 * dialog or screen. Summaries are read once, when each item is built, so any change that should
 * show in a summary must be followed by refreshAction or refreshItems.
 */
public class DebuggingLoggingSettingsActivity extends BaseSettingsActivity {

    // Starts a playback session directly against the auth server with the signed-in credentials.
    private static class PlaybackSessionTask extends AsyncTask {
        /**
         * Builds the request URL from the developer key, the cobrand id and the signed-in username
         * and password, then wraps the connection with FirebasePerfUrlConnection.instrument. It
         * sets the headers, connects and reads the status code, then ignores both the code and the
         * body. An IOException is printed, and the method returns null in every case that does not
         * throw.
         */
        protected Void startPlaybackSession(Void... params) {
            try {
                // Only logon and password pass through encodeQueryValue, so reserved characters in
                // them such as & or = cannot break the query string. The developer key and cobrand
                // id are appended as they are.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL("https://secure-direct-auth.service.example/playback/data/methods/startPlaybackSession.js?developerKey=" + ServerEnvironment.getRdsDevKey(RhapsodyApplication.getAppContext()) + "&clientType=mobile_android_automation&cobrandId=" + DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId() + "&logon=" + encodeQueryValue(DependenciesManager.get().getLoginManager().getFullSigninState().getUsername()) + "&password=" + encodeQueryValue(AppSettings.getPassword())).openConnection());
                try {
                    connection.setRequestMethod("GET");
                    // The Authorization header uses the Basic scheme. The fixed client string is
                    // Base64-encoded and inserted after the word Basic by MessageFormat's {0}
                    // placeholder.
                    connection.setRequestProperty("Authorization", MessageFormat.format("Basic {0}", Base64Util.encode("android:CLIENT_SECRET_PLACEHOLDER")));
                    connection.setRequestProperty("x-rds-devkey", "RDS_DEV_KEY_PLACEHOLDER");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();
                    // The request is actually sent, and the method blocks for the status, only
                    // when getResponseCode is called here. The returned code is discarded.
                    connection.getResponseCode();
                } finally {
                    // Disconnecting in finally releases the connection even when connect or
                    // getResponseCode throws.
                    connection.disconnect();
                }
            } catch (IOException e) {
                // UnsupportedEncodingException from encodeQueryValue is a subclass of IOException,
                // so an encoding failure also ends up here. Only IOException is caught; a runtime
                // exception still propagates out of the background call.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * String.valueOf turns a null username into the text "null", which is then sent as it is.
         * URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
         */
        private static String encodeQueryValue(Object value) throws UnsupportedEncodingException {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }

        /**
         * The raw AsyncTask type gives doInBackground the exact array passed to execute.
         * runPlaybackSessionTestSetting passes a Void[], so the cast succeeds; an array of any
         * other type would throw ClassCastException here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return startPlaybackSession((Void[]) params);
        }
    }

    /**
     * Cancelling before scheduling leaves only the newly scheduled cleanup work, which is given a
     * value of 1 minute, instead of adding it next to any earlier one. The view argument exists
     * only to match the click callback and is not used.
     */
    private void enqueueShortIntervalWorker(View view) {
        ExpiredDownloadsCleanupWorker.Companion companion = ExpiredDownloadsCleanupWorker.Companion;
        companion.cancel(this);
        companion.schedule(this, 1L, TimeUnit.MINUTES);
    }

    private void launchAddLibraryFailsScreen(View view) {
        UiUtils.launchActivity(this, AddLibraryFailsActivity.class);
    }

    private void launchMediaDownloader(View view) {
        UiUtils.launchActivity(this, DebugMediaDownloaderActivity.class);
    }

    /**
     * The new value is ignored. refreshItems rebuilds every row so that the "Current tier" summary
     * reads BuildFlags again.
     */
    private void onPlusTierChanged(Boolean plusTier) {
        refreshItems();
    }

    /**
     * The value is ignored. The full rebuild makes the "Suspended:" summary read the preference
     * again.
     */
    private void onSuspendChanged(Boolean suspended) {
        refreshItems();
    }

    /**
     * Clearing the hidden flag before running refreshAction is what lets the "Currently
     * Hidden/Visible" summary show Visible.
     */
    private void unhideTransferBanner(View view) {
        AppSettings.setTransferBannerHidden(false);
        this.refreshAction.run();
    }

    /**
     * Integer.parseInt accepts a value such as "-5". For empty, non-numeric or out-of-range input
     * such as "3000000000" it throws, and the catch leaves both the stored value and the screen
     * unchanged. The dialog and which arguments are unused.
     */
    private void saveTransferDays(EditText editText, DialogInterface dialogInterface, int which) {
        String text = editText.getText().toString();
        try {
            BuildFlags.setTransferDaysRemaining(Integer.parseInt(text));
            this.refreshAction.run();
        } catch (NumberFormatException unused) {
        }
    }

    /**
     * The text is stored exactly as typed, including an empty string, with no check on its format.
     */
    private void saveTrackRecoveryId(EditText editText, DialogInterface dialogInterface, int which) {
        BuildFlags.setRecoveryFailingTrackId(editText.getText().toString());
        this.refreshAction.run();
    }

    /**
     * The field is filled with the current stored day count, so pressing Ok without editing stores
     * the same value again. The dialog offers only an Ok button, and leaving it any other way
     * saves nothing.
     */
    private void showTransferDaysDialog(View view) {
        View dialogView = UiUtils.inflateEditTextDialogView(this);
        ((TextView) dialogView.findViewById(2131363318)).setText("Days Remaining");
        // The field is final so that the Ok listener can read its text later, when the button is
        // pressed.
        final EditText editText = (EditText) dialogView.findViewById(2131362608);
        editText.setText(String.valueOf(BuildFlags.getTransferDaysRemaining()));
        new AlertDialog.Builder(this).setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebuggingLoggingSettingsActivity.this.saveTransferDays(editText, dialogInterface, i);
            }
        }).show();
    }

    /**
     * Opens a separate screen through launchAddLibraryFailsScreen; this row has no summary or
     * switch.
     */
    private SettingItem addToLibraryFailsSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Add To Library Fails").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.launchAddLibraryFailsScreen(view);
            }
        }).build();
    }

    /**
     * Opens the system app-details page for the package, where permissions can be changed.
     */
    private SettingItem applicationPermissionSettingsSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Application Permission Settings").setSummary("(allows you to reset/revoke permissions)").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package name comes from the activity that BaseActivity reports as
                // active, not from this activity, and the intent is started from that same
                // activity.
                intent.setData(Uri.parse("package:" + BaseActivity.getActiveActivity().getPackageName()));
                // NEW_TASK starts the settings page in its own task. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list once the
                // user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                BaseActivity.getActiveActivity().startActivity(intent);
            }
        }).build();
    }

    private SettingItem appModesHeaderSetting() {
        // A section header that also sets the checked flag. Header rows carry no click listener or
        // extra.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("App modes (Kids/Normal)").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem appVersionOverrideSetting() {
        // The summary joins a string resource with the current override value, read once when the
        // row is built.
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017540).setSummary(getString(2132017541) + ". Current: " + AppSettings.getAppVersionOverride()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity debuggingLoggingSettingsActivity = DebuggingLoggingSettingsActivity.this;
                // The dialog receives refreshAction so that it can redraw this row's "Current:"
                // summary after a change.
                DebugActions.showAppVersionOverrideDialog(debuggingLoggingSettingsActivity, debuggingLoggingSettingsActivity.refreshAction);
            }
        }).build();
    }

    private SettingItem appCrasherHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("App Crasher").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem chromecastDevSetting() {
        // The binding's callback runs on each change of the switch, whether it is turned on or
        // off, and only shows a reminder toast. The value itself is stored by PreferenceBinding
        // under the given key.
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017478).setSummaryRes(2132017479).setExtra(new PreferenceBinding("/debug/ChromecastDev", value -> UiUtils.showToast("Stop playback and kill application for changes to take effect."))).build();
    }

    private SettingItem chromecastHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Chromecast").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem checkIntervalSetting() {
        // The summary shows the interval string stored when the row was built; the click handler
        // reads the value again so the dialog starts from the latest one.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Check Interval").setSummary(BuildFlags.getForceUpdateCheckInterval()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String interval = BuildFlags.getForceUpdateCheckInterval();
                DebuggingLoggingSettingsActivity debuggingLoggingSettingsActivity = DebuggingLoggingSettingsActivity.this;
                // The dialog edits the value stored under the given preference key, starting from
                // the current interval, and runs refreshAction afterwards.
                DebugActions.showTextInputDialog("Check Interval (HH:mm:ss)", interval, "/DebugSettings/ForceAppUpdateCheckInterval", false, debuggingLoggingSettingsActivity.refreshAction, debuggingLoggingSettingsActivity);
            }
        }).build();
    }

    private SettingItem checkUrlSetting() {
        // The last entry is a literal label, not a URL; the two URLs before it are the preset
        // choices offered in the dialog.
        final String[] urls = {"https://static.config.example/mobile/config/versions.json", "https://static.config.example/mobile/config/test/versions.json", "[Manual Entry]"};
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Check url").setSummary(BuildFlags.getForceUpdateCheckUrl()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null is passed where customAppVersionCodeSetting passes its switch key, so this
                // dialog is given no linked switch preference.
                DebugActions.showOptionsDialog("Force Update check url", urls, BuildFlags.getForceUpdateCheckUrl(), null, "/DebugSettings/CustomForceAppUpdateCheckUrl", false, DebuggingLoggingSettingsActivity.this.refreshAction, DebuggingLoggingSettingsActivity.this);
            }
        }).build();
    }

    private SettingItem clearBrazeEventsSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Clear stored Braze events").setClickListener(new View.OnClickListener() {
            // File.delete returns false and changes nothing when the file does not exist, and that
            // result is ignored, so tapping twice is harmless.
            @Override
            public void onClick(View view) {
                // The app's event reporter (its Braze tracker) stores the events in FileEventReporter's file.
                FileEventReporter.getFile().delete();
            }
        }).build();
    }

    private SettingItem crashTestSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017482).setSummaryRes(2132017483).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RhapsodyApplication.getSessionStore().log("I sense upcoming crash!");
                // The log call runs first and the throw ends the handler. The exception leaves the
                // click callback uncaught, which ends the app on purpose.
                throw new RuntimeException("This crash was orchestrated. (I told you not to push this!)");
            }
        }).build();
    }

    /**
     * Maps the Plus-tier flag to a label, for example true gives "Plus" and false gives "Base".
     */
    private String currentTierName() {
        return BuildFlags.isPlusTierEnabled() ? "Plus" : "Base";
    }

    private SettingItem customAppVersionCodeSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Custom App Version Code").setSummary(BuildFlags.getCustomAppVersionCode()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only while the custom version code switch, bound below to the
                // same preference key, is on. With the switch off, a tap does nothing.
                if (BuildFlags.shouldUseCustomAppVersionCode()) {
                    String[] options = {"[Manual Entry]"};
                    String versionCode = BuildFlags.getCustomAppVersionCode();
                    DebuggingLoggingSettingsActivity debuggingLoggingSettingsActivity = DebuggingLoggingSettingsActivity.this;
                    // The only option offered is manual entry. The dialog receives both the switch
                    // key and the value key, plus refreshAction to update the summary.
                    DebugActions.showOptionsDialog("Custom App Version Code", options, versionCode, "/DebugSettings/ShouldUseCustomAppVersionCode", "/DebugSettings/CustomAppVersionCode", false, debuggingLoggingSettingsActivity.refreshAction, debuggingLoggingSettingsActivity);
                }
            }
        }).setExtra(new PreferenceBinding("/DebugSettings/ShouldUseCustomAppVersionCode")).build();
    }

    private SettingItem customTermsUrlSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Custom Terms of Use Updates URL").setSummary(BuildFlags.getCustomTermsOfUseUpdatesUrl()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugActions.showOptionsDialog("Custom Terms of Use Updates URL", new String[]{"[Manual Entry]"}, BuildFlags.getCustomTermsOfUseUpdatesUrl(), null, "/DebugSettings/CustomTermsOfUseUpdatesUrl", false, DebuggingLoggingSettingsActivity.this.refreshAction, DebuggingLoggingSettingsActivity.this);
            }
        }).build();
    }

    private SettingItem debugBuildOptionsHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Debug build options").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem debugDeviceIdSetting() {
        // The id is read once for the summary. The click handler reads it again, so the dialog
        // shows the latest value even if the summary is stale.
        final String deviceId = BuildFlags.getDebugDeviceId();
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Debug device id (tap to change)").setSummary(deviceId).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = UiUtils.inflateEditTextDialogView(DebuggingLoggingSettingsActivity.this);
                ((TextView) dialogView.findViewById(2131363318)).setText("Device id");
                final EditText editText = (EditText) dialogView.findViewById(2131362608);
                editText.setText(BuildFlags.getDebugDeviceId());
                new AlertDialog.Builder(DebuggingLoggingSettingsActivity.this).setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The typed text is stored without checks, empty input included, and the
                        // row is then refreshed.
                        BuildFlags.setDebugDeviceId(editText.getText().toString());
                        DebuggingLoggingSettingsActivity.this.refreshAction.run();
                    }
                }).show();
            }
        }).build();
    }

    /**
     * Wraps resetTags with this activity as its first argument; fetchTaggingData uses it as the
     * last step of its chain.
     */
    private Completable createTaggingCompletable(TaggingService taggingService, List<String> list) {
        return taggingService.resetTags(this, list);
    }

    private SettingItem directDialogLauncherSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Direct Dialog launcher").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.launchActivity(DebuggingLoggingSettingsActivity.this, DialogLauncherDebugActivity.class);
            }
        }).build();
    }

    private SettingItem directScreenLauncherSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Direct Screen launcher").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.launchActivity(DebuggingLoggingSettingsActivity.this, ScreenLauncherDebugActivity.class);
            }
        }).build();
    }

    private SettingItem downloadMaintenanceHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Download Maintenance").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem dumpPreferencesSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Dump preferences").setSummary("Writes preferences to logcat").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.dumpPreferences();
            }
        }).build();
    }

    private SettingItem editValueSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitleRes(2132017497).setSummaryRes(2132017498).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DebuggingLoggingSettingsActivity.this);
                final EditText editText = new EditText(DebuggingLoggingSettingsActivity.this);
                // The value is saved only when OK is pressed; cancelling or dismissing keeps the
                // old one. No refresh is run because no row shows this value.
                builder.setTitle(2132017497).setView(editText).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppSettings.setDebugValue(editText.getText().toString());
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        }).build();
    }

    private SettingItem enablePlusTierSetting() {
        // The summary reflects the tier at build time, for example "Current tier: Base". Turning
        // the switch calls onPlusTierChanged, which rebuilds the list.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Enable Plus Tier").setSummary("Current tier: " + currentTierName()).setExtra(new PreferenceBinding("/DebugSettings/PlusTierEnabled", value -> onPlusTierChanged(value))).build();
    }

    private SettingItem encryptSensitiveDataSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Encrypt sensitive data").setSummary("Encrypt Sensitive params and headers sent in ERemedy requests").setExtra(new PreferenceBinding("/Settings/ERemedyEncryption/isSensitiveDataEncryptionEnabled")).build();
    }

    private SettingItem enqueueShortIntervalWorkerSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Enqueue short interval worker").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.enqueueShortIntervalWorker(view);
            }
        }).build();
    }

    private SettingItem expiredDownloadsHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Expired Downloads").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem fastNotificationsSetting() {
        // This row has both a preference switch and a click listener. The click reschedules
        // AnalyticsTracker so its schedule is computed again with this activity as context.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitleRes(2132017495).setSummaryRes(2132017496).setExtra(new PreferenceBinding("/debug/FastNotifications")).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.reschedule(DebuggingLoggingSettingsActivity.this);
            }
        }).build();
    }

    private SettingItem favoritesSyncTimeSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Override favorites sync time").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = UiUtils.inflateEditTextDialogView(DebuggingLoggingSettingsActivity.this);
                ((TextView) dialogView.findViewById(2131363318)).setText("Favorites sync time (in seconds)");
                final EditText editText = (EditText) dialogView.findViewById(2131362608);
                // The field is filled with the current sync time. The typed text goes to
                // BuildFlags as a string, without being parsed here.
                editText.setText(String.valueOf(BuildFlags.getFavoritesSyncTime()));
                new AlertDialog.Builder(DebuggingLoggingSettingsActivity.this).setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BuildFlags.setFavoritesSyncTime(editText.getText().toString());
                        DebuggingLoggingSettingsActivity.this.refreshAction.run();
                    }
                }).show();
            }
        }).build();
    }

    private SettingItem forceAppUpdateHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Force App update options").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem forceNetworkFailureSetting() {
        // Uses a hand-written SettingExtra instead of PreferenceBinding. The value lives in the
        // static field NetworkFailureFlags.forceFailure and no preference is written here.
        return new SettingItem.SettingItemBuilder(this).setTitle("Force network requests to fail").setSummary("If enabled, there is 50% chance of failed request").setExtra(new SettingExtra() {
            @Override
            public void setData(Object value) {
                // The switch value is cast to Boolean, so any other type would throw
                // ClassCastException.
                setForceFailure((Boolean) value);
            }

            @Override
            public Boolean getData() {
                // The switch shows the field's current value each time the row reads it.
                return NetworkFailureFlags.forceFailure;
            }

            public void setForceFailure(Boolean forceFailure) {
                NetworkFailureFlags.forceFailure = forceFailure;
            }
        }).build();
    }

    private SettingItem forceNotSuspendedSetting() {
        // Binds a switch to the forced not-suspended flag; forceSuspendStatusSetting binds a
        // separate key, so both can be on at once as far as this screen goes.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitleRes(2132017499).setSummaryRes(2132017500).setExtra(new PreferenceBinding("/DebugSettings/ForceNotSuspendedStatus")).build();
    }

    private SettingItem forceOnboardingFailureSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Force onboarding network calls to fail").setSummary("If enabled, requests will fail until Skip is shown, after which they will succeed").setExtra(new PreferenceBinding("/DebugSettings/ForceOnboardingFailures")).build();
    }

    private SettingItem forceRadioFailureSetting() {
        // setEnabled(true) keeps the switch usable; the bound key holds the forced radio failure
        // flag.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setEnabled(true).setTitleRes(2132017501).setSummaryRes(2132017502).setExtra(new PreferenceBinding("/DebugSettings/ForceRadioFailure")).build();
    }

    private SettingItem forceStreamingFailureSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setEnabled(true).setTitleRes(2132017505).setSummaryRes(2132017506).setExtra(new PreferenceBinding("/DebugSettings/ForceStreamingFailure")).build();
    }

    private SettingItem forceSuspendStatusSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitleRes(2132017507).setSummaryRes(2132017508).setExtra(new PreferenceBinding("/DebugSettings/ForceSuspendStatus")).build();
    }

    private SettingItem forceTransferMusicSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Force eligible for Transfer Music").setExtra(new PreferenceBinding("/Settings/Debug/FakeTrialUserForTransfer")).build();
    }

    private SettingItem logEremedyResponsesSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017514).setSummaryRes(2132017515).setExtra(new PreferenceBinding("/DebugSettings/LogEremedyResponses")).build();
    }

    private SettingItem logTestHandledExceptionSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Log Test Handled Exception").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RhapsodyApplication.getSessionStore().logHandledException(new Throwable("Log Test Handled Exception"));
            }
        }).build();
    }

    private SettingItem mediaDownloaderDebugSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Media Downloader Debug").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.launchMediaDownloader(view);
            }
        }).build();
    }

    private SettingItem miscDebuggingHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Misc debugging items").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem moraQualitasLoginSetting() {
        // The key is used exactly as written, and PreferenceBinding reads and writes the switch
        // under that string.
        return new SettingItem.SettingItemBuilder(this).setTitle("Allow Mora Qualitas login").setExtra(new PreferenceBinding("DebugSettings/AllowMQLogin")).build();
    }

    private SettingItem permissionsHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Permissions").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem requestDownloadPermissionSetting() {
        // The permission request is made from static code and needs no context from this screen.
        return new SettingItem.SettingItemBuilder(this).setTitle("Request Download Permission").setSummary("(Will resume downloads if paused)").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DevicePermissions.requestDownloadPermission();
            }
        }).build();
    }

    private SettingItem requestPlaybackDownloadPermissionSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Request Playback Download Permission").setSummary("(will resume playback if paused)").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DevicePermissions.requestPlaybackDownloadPermission();
            }
        }).build();
    }

    private SettingItem requestStorageLocationPermissionSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Request Set Storage Location Download Permission").setSummary("(will launch location selection on success)").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is made against the activity that BaseActivity reports as active,
                // not necessarily this one.
                DevicePermissions.requestStorageLocationPermission(BaseActivity.getActiveActivity());
            }
        }).build();
    }

    private SettingItem resetFavoritesOnboardingSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Reset favorites and onboarding settings").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local onboarding state is reset first, then favorites onboarding, and then
                // fetchTaggingData resets tags on the server side for the tagged items.
                OnboardingReset.reset();
                new FavoritesOnboardingReset().reset();
                DebuggingLoggingSettingsActivity.this.fetchTaggingData();
            }
        }).build();
    }

    private SettingItem resetSlidesSeenFlagSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Reset slides \"isSeen\" flag").setSummary("Clear all records so app thinks it didn't show the slides yet.").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsNewSettings.setSlidesSeen(false);
            }
        }).build();
    }

    private SettingItem runPlaybackSessionTestSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitleRes(2132017484).setSummaryRes(2132017485).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task object is made on each tap because an AsyncTask instance can be
                // executed only once. The empty Void array becomes the params array of
                // doInBackground.
                new PlaybackSessionTask().execute(new Void[0]);
            }
        }).build();
    }

    private SettingItem shortExpireTrackDurationSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017544).setSummaryRes(2132017545).setExtra(new PreferenceBinding("/Settings/ShortExpireTrackDuration")).build();
    }

    private SettingItem shouldCheckForceUpdateSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Should check for Force Update").setExtra(new PreferenceBinding("/DebugSettings/ShouldCheckForceAppUpdate")).build();
    }

    private void showWhatsNewTargetDialog() {
        // The target version is read once and used both in the label text and as the field's
        // starting value.
        final String targetVersion = WhatsNewSettings.getTargetVersion();
        View dialogView = UiUtils.inflateEditTextDialogView(this);
        ((TextView) dialogView.findViewById(2131363318)).setText("Current Target Version:" + targetVersion);
        final EditText editText = (EditText) dialogView.findViewById(2131362608);
        editText.setText(targetVersion);
        new AlertDialog.Builder(this).setTitle("Override target appVersion for WhatsNew slides:").setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Ok stores the typed text as an override, empty text included, then refreshes the
                // row that shows the target version.
                WhatsNewSettings.WhatsNewTargetStore.setOverride(editText.getText().toString());
                DebuggingLoggingSettingsActivity.this.refreshAction.run();
            }
        }).setNeutralButton("Use default value", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The neutral button clears the override instead of storing text, so the target
                // falls back to WhatsNewSettings' own value.
                WhatsNewSettings.WhatsNewTargetStore.clearOverride();
                DebuggingLoggingSettingsActivity.this.refreshAction.run();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true).show();
    }

    private SettingItem showExpiredTracksSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Show expired tracks").setSummary("Applied to Playlist details and Favorites").setExtra(new PreferenceBinding("/DebugSettings/ShowExpiredTracks")).build();
    }

    private SettingItem showPermissionStatusSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Show Current Permission Status").setSummary("(popup with current permission status)").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message has two lines, one for download permission status and one for camera
                // permission status, both read at tap time for this activity.
                String message = ("Download Permission: " + DevicePermissions.getDownloadPermissionStatus(DebuggingLoggingSettingsActivity.this) + "\n") + "Camera Permission: " + DevicePermissions.getCameraPermissionStatus(DebuggingLoggingSettingsActivity.this);
                Toaster.make(DebuggingLoggingSettingsActivity.this, message, 0).show();
            }
        }).build();
    }

    private SettingItem showReportedEventsMenuSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Show reported events menu").setExtra(new PreferenceBinding("/DebugSettings/ShowReportedEventsMenu")).build();
    }

    private SettingItem startMaintenanceSetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Start maintenance").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the downloads maintenance object from DependenciesManager to schedule its
                // maintenance run; this screen does not track the result.
                DependenciesManager.get().getDownloadsMaintenance().scheduleMaintenance();
            }
        }).build();
    }

    private SettingItem startRecoverySetting() {
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Start recovery").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts auto recovery on the same downloads maintenance object; the track id set
                // in trackRecoveryFailSetting is stored for this flow.
                DependenciesManager.get().getDownloadsMaintenance().initiateAutoRecovery();
            }
        }).build();
    }

    private SettingItem suspendAccountSetting() {
        // The summary reads the same key that the binding writes, for example "Suspended: false".
        // onSuspendChanged rebuilds the list so the summary follows the switch.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Suspend account").setSummary("Suspended: " + AppSettings.getBoolean("/DebugSettings/AccountSuspended")).setExtra(new PreferenceBinding("/DebugSettings/AccountSuspended", value -> onSuspendChanged(value))).build();
    }

    private SettingItem termsOfUseUpdatesHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Terms of Use Updates").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem termsOfUseUpdatesSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Terms of Use Updates").setSummary("Show updated TermsOfUse full-screen prompt").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toaster.make(DebuggingLoggingSettingsActivity.this.getApplicationContext(), "Fetching TermsOfUse details URL...\nThis make take a while.", 0).show();
            }
        }).build();
    }

    private SettingItem testCameraPermissionFlowSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("Test Camera PermissionFlow").setSummary("Call ScanCard From Embedded Web View").setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebActivity on a page bundled in the app's assets; the two nulls are the
                // WebRequest's remaining arguments.
                WebActivity.launch(DebuggingLoggingSettingsActivity.this, new WebActivity.WebRequest("file:///android_asset/index.html.en", null, null));
            }
        }).build();
    }

    private SettingItem transferDaysRemainingSetting() {
        // The day count is turned into text once, when the row is built; after a save,
        // saveTransferDays runs refreshAction so it is read again.
        final String daysText = String.valueOf(BuildFlags.getTransferDaysRemaining());
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Transfer days remaining (tap to change)").setSummary(daysText).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.showTransferDaysDialog(view);
            }
        }).build();
    }

    private SettingItem trackRecoveryFailSetting() {
        // The summary shows the stored failing track id as it was when the row was built.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Track ID that fails recovery").setSummary(BuildFlags.getRecoveryFailingTrackId()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.editTrackRecoveryId(view);
            }
        }).build();
    }

    private SettingItem unhideMusicTransferBannerSetting() {
        // The summary is derived from the hidden flag at build time, for example a hidden banner
        // gives "Currently Hidden".
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Unhide My Music Transfer Banner").setSummary("Currently " + (AppSettings.isTransferBannerHidden() ? "Hidden" : "Visible")).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.unhideTransferBanner(view);
            }
        }).build();
    }

    private SettingItem useDebugDeviceIdSetting() {
        // This switch decides whether the debug id from debugDeviceIdSetting is used; the id
        // itself is edited in that separate row.
        return new SettingItem.SettingItemBuilder(this).setChecked(true).setTitle("Use debug device id").setExtra(new PreferenceBinding("/Settings/Debug/GenerateDebugDeviceId")).build();
    }

    private SettingItem userEdDebugSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017546).setSummaryRes(2132017547).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.launchActivity(DebuggingLoggingSettingsActivity.this, UserEdDebugActivity.class);
            }
        }).build();
    }

    private SettingItem whatsNewMessagesHeaderSetting() {
        return new SettingItem.SettingItemBuilder(this).setTitle("What's new messages").setType(SettingItem.Type.SECTION_HEADER).build();
    }

    private SettingItem whatsNewTargetVersionSetting() {
        // The summary joins fixed app-version text with the WhatsNew target version read at build
        // time.
        return new SettingItem.SettingItemBuilder(this).setTitle("Override \"What's new\" target version").setSummary("App ver:8.4.5.1187, WhatsNew target ver: " + WhatsNewSettings.getTargetVersion()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebuggingLoggingSettingsActivity.this.showWhatsNewTargetDialog();
            }
        }).build();
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // The argument order is the display order, and each header is followed by the rows of its
        // section. Each factory runs once per build, which is when summaries are read.
        // Arrays.asList gives a fixed-size list, so adding or removing items from it throws
        // UnsupportedOperationException.
        return Arrays.asList(expiredDownloadsHeaderSetting(), enqueueShortIntervalWorkerSetting(), downloadMaintenanceHeaderSetting(), startMaintenanceSetting(), startRecoverySetting(), trackRecoveryFailSetting(), debugBuildOptionsHeaderSetting(), enablePlusTierSetting(), suspendAccountSetting(), showExpiredTracksSetting(), forceNetworkFailureSetting(), forceOnboardingFailureSetting(), userEdDebugSetting(), addToLibraryFailsSetting(), mediaDownloaderDebugSetting(), moraQualitasLoginSetting(), appVersionOverrideSetting(), encryptSensitiveDataSetting(), customAppVersionCodeSetting(), directScreenLauncherSetting(), directDialogLauncherSetting(), useDebugDeviceIdSetting(), debugDeviceIdSetting(), resetFavoritesOnboardingSetting(), favoritesSyncTimeSetting(), shortExpireTrackDurationSetting(), logEremedyResponsesSetting(), dumpPreferencesSetting(), clearBrazeEventsSetting(), showReportedEventsMenuSetting(), miscDebuggingHeaderSetting(), forceTransferMusicSetting(), transferDaysRemainingSetting(), unhideMusicTransferBannerSetting(), forceRadioFailureSetting(), forceStreamingFailureSetting(), forceSuspendStatusSetting(), forceNotSuspendedSetting(), runPlaybackSessionTestSetting(), fastNotificationsSetting(), editValueSetting(), forceAppUpdateHeaderSetting(), shouldCheckForceUpdateSetting(), checkUrlSetting(), checkIntervalSetting(), whatsNewMessagesHeaderSetting(), resetSlidesSeenFlagSetting(), whatsNewTargetVersionSetting(), permissionsHeaderSetting(), applicationPermissionSettingsSetting(), testCameraPermissionFlowSetting(), requestDownloadPermissionSetting(), requestPlaybackDownloadPermissionSetting(), requestStorageLocationPermissionSetting(), showPermissionStatusSetting(), appModesHeaderSetting(), termsOfUseUpdatesHeaderSetting(), termsOfUseUpdatesSetting(), customTermsUrlSetting(), chromecastHeaderSetting(), chromecastDevSetting(), appCrasherHeaderSetting(), logTestHandledExceptionSetting(), crashTestSetting());
    }

    @Override
    protected String getScreenTitle() {
        return "Debugging & Logging";
    }

    /**
     * Unlike the other edit dialogs, the field starts empty instead of showing the stored id, so
     * pressing Ok without typing stores an empty string.
     */
    private void editTrackRecoveryId(View view) {
        View dialogView = UiUtils.inflateEditTextDialogView(this);
        ((TextView) dialogView.findViewById(2131363318)).setText("Track ID that fails recovery");
        final EditText editText = (EditText) dialogView.findViewById(2131362608);
        new AlertDialog.Builder(this).setView(dialogView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebuggingLoggingSettingsActivity.this.saveTrackRecoveryId(editText, dialogInterface, i);
            }
        }).show();
    }

    // Loads up to 200 tagged items and resets their tags by id.
    private void fetchTaggingData() {
        // The tagging service is fetched once and captured by the lambdas, so the same instance
        // both lists the items and resets their tags.
        final TaggingService taggingService = DependenciesManager.get().getApiServices().getTaggingService();
        // Each response is cast to ApiResponse, and its data is cast to a list of Artist and
        // turned into a list of ids in the same order. An empty list gives an empty id list, which
        // is still passed to resetTags. A failed request or a failed cast reaches the error
        // callback of subscribe and is printed; completion does nothing.
        taggingService.getTaggedItems(200, 0).map(response -> ((ApiResponse) response).getData()).map(data -> {
            List<Artist> list = (List<Artist>) data;
            ArrayList artistIds = new ArrayList();
            for (Artist artist : list) {
                artistIds.add(artist.getId());
            }
            return artistIds;
        }).flatMapCompletable(ids -> createTaggingCompletable(taggingService, (List) ids)).subscribe(() -> {
        }, Throwable::printStackTrace);
    }
}
