/*
 * Turns an incoming URI into navigation or a settings change, reading every query parameter it
 * might need up front and then acting on the first one that is present. The order of precedence is
 * id, then screen, then a non-empty tagid, then a non-empty url, then a non-empty helpLink. A
 * profile parameter is handled before that chain and does not stop it. Each handled branch
 * finishes this activity. handleSettingsAction maps helpLink keywords to runnables, which
 * postDelayedAction schedules together with a result toast.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zentevio.R;
import com.zentevio.activity.radio.RadioHomeActivity;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.playlistlounge.TagDetailsActivity;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.receivers.PushNotificationIntentReceiver;

import common.AccountRefreshRunnable;
import common.ActivityRegistry;
import common.CancelDownloadLocationListener;
import common.ChangeDownloadLocationListener;
import common.DisplayGuidRunnable;
import common.DownloadLocationDialogRunnable;
import common.DownloadLocationSettingsRunnable;
import common.DownloadQualityBestRunnable;
import common.DownloadQualityBetterRunnable;
import common.DownloadQualityGoodRunnable;
import common.ForceOfflineOffRunnable;
import common.ForceOfflineOnRunnable;
import common.NetworkState;
import common.ResultToastRunnable;
import common.SendLogsRunnable;
import common.StreamQualityBestRunnable;
import common.StreamQualityBetterRunnable;
import common.StreamQualityGoodRunnable;
import com.zentevio.content.ContentIdType;
import com.zentevio.util.AppSettings;
import com.zentevio.util.StorageUtils;
import com.zentevio.util.UiUtils;
import common.TagInfo;
import common.UpgradeLauncher;
import common.WifiOnlyDownloadsOffRunnable;
import common.WifiOnlyDownloadsOnRunnable;

/**
 * Has no layout of its own: every handled path ends in finish(), and if the intent carries no data
 * nothing happens at all.
 */
public class RhapProtocolHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Uri data = intent.getData();
        if (data != null) {
            String mdid = data.getQueryParameter("id");
            String url = data.getQueryParameter("url");
            String screenTitle = data.getQueryParameter("screenTitle");
            String cobrandText = data.getQueryParameter("cobrandText");

            String screen = data.getQueryParameter("screen");

            String tagId = data.getQueryParameter("tagid");
            String tagName = data.getQueryParameter("tagname");
            String genreId = data.getQueryParameter("genreid");
            String genreName = data.getQueryParameter("genrename");

            String helpLink = data.getQueryParameter("helpLink");
            String downloadLocationValue = data.getQueryParameter("downloadLocationValue");

            String profileId = data.getQueryParameter("profile");

            // Opening the profile does not end the method, so the id, screen, tag, url and help
            // link checks below still run on the same URI.
            if (profileId != null) {
                intent = BaseProfileActivity.createIntentForGuid(this, profileId);
                startActivity(intent);
                finish();
            }

            // The content id's type picks the screen: artist, album, track (which opens the album
            // screen with track extras), playlist, editorial post or station. Ids of any other
            // type leave intent null, so nothing starts and the activity just finishes.
            if (mdid != null) {
                intent = null;
                if (ContentIdType.isOfType(mdid, ContentIdType.ARTIST)) {
                    intent = new Intent(this, ArtistActivity.class);
                    ArtistActivity.putArtistExtras(intent, mdid, null, false, false, null);
                } else if (ContentIdType.isOfType(mdid, ContentIdType.ALBUM)) {
                    intent = new Intent(this, AlbumActivity.class);
                    AlbumActivity.putAlbumExtras(intent, mdid, null, false, false);
                } else if (ContentIdType.isOfType(mdid, ContentIdType.TRACK)) {
                    intent = new Intent(this, AlbumActivity.class);
                    AlbumActivity.putTrackExtras(intent, mdid, false, true);
                } else if (ContentIdType.isPlaylistId(mdid)) {
                    intent = new Intent(this, PlaylistActivity.class);
                    PlaylistActivity.putPlaylistExtras(intent, mdid, "", false);
                } else if (ContentIdType.isOfType(mdid, ContentIdType.EDITORIAL_POST)) {
                    intent = EditorialPostDetailActivity.createIdIntent(this, mdid);
                } else if (ContentIdType.isStation(ContentIdType.fromId(mdid))) {
                    intent = new Intent(this, RadioHomeActivity.class);
                    RadioHomeActivity.putStationToPlay(intent, mdid);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
            } else if (screen != null) {
                intent = null;
                // Screen names are matched ignoring case, so for example "Home" and "HOME" both
                // open the home screen. Names not listed leave intent null.
                if (screen.equalsIgnoreCase("home")) {
                    intent = new Intent(this, HomeScreenActivity.class);
                } else if (screen.equalsIgnoreCase("featured")) {
                    intent = new Intent(this, ActivityRegistry.getInstance(getApplication()).getFeaturedActivity());
                } else if (screen.equalsIgnoreCase("newreleases")) {
                    intent = new Intent(this, NewReleasesActivity.class);
                } else if (screen.equalsIgnoreCase("referFriend")) {
                    intent = new Intent(this, ReferAFriendActivity.class);
                } else if (screen.equalsIgnoreCase("settings")) {
                    intent = new Intent(this, SettingsActivity.class);
                } else if (screen.equalsIgnoreCase("trackMatch")) {
                    intent = new Intent(this, TrackMatchActivity.class);
                }

                if (intent != null) {
                    startActivity(intent);
                }

                // "upgrade" is not part of the chain above, so for it intent stays null and only
                // UpgradeLauncher runs.
                if (screen.equalsIgnoreCase("upgrade")) {
                    UpgradeLauncher.launch(this);
                }
                finish();
            } else if (!TextUtils.isEmpty(tagId)) {
                TagInfo activeTag;
                // A genre id makes it a four-field TagInfo; without one only the tag id and name
                // are passed.
                if (TextUtils.isEmpty(genreId)) {
                    activeTag = new TagInfo(tagId, tagName);
                } else {
                    activeTag = new TagInfo(tagId, tagName, genreId, genreName);
                }
                startActivity(TagDetailsActivity.createTagIntent(this, activeTag));
                finish();
            } else if (!TextUtils.isEmpty(url)) {
                // The prefix test is case-insensitive because the url is lowercased first, so
                // "RHAP:..." goes to WebActivity too. Any other url goes to the push notification
                // landing page intent.
                if (url.toLowerCase().startsWith("rhap:")) {
                    WebActivity.WebRequest wp = new WebActivity.WebRequest(url, screenTitle, cobrandText);
                    WebActivity.launch(this, wp);
                } else {
                    startActivity(PushNotificationIntentReceiver.landingPageIntent(this, Uri.parse(url)));
                }
                finish();
            } else if (!TextUtils.isEmpty(helpLink)) {
                handleSettingsAction(this, helpLink, downloadLocationValue);
                finish();
            }
        }
    }

    /**
     * Runs the settings action named by url, ignoring case. Only sendLogs is scheduled before the
     * online check; every other keyword does nothing while the device is offline, and unknown
     * keywords do nothing at all.
     */
    public void handleSettingsAction(Context context, String url, String newLocation) {
        if (url.equalsIgnoreCase("sendLogs")) {
            // Scheduled with a 5000 ms delay and no success message, before the network check, so
            // it is queued even offline.
            postDelayedAction(context, null, new SendLogsRunnable(this), 5000);
        }

        if (!NetworkState.isOnline(context)) {
            return;
        }

        if (url.equalsIgnoreCase("forceOfflineOn")) {
            postDelayedAction(context, R.string.settings_rhap_force_offline_success_msg,
                    new ForceOfflineOnRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("forceOfflineOff")) {
            postDelayedAction(context, R.string.settings_rhap_dont_force_offline_success_msg,
                    new ForceOfflineOffRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("wifiDownloadsOnlyOn")) {
            postDelayedAction(context, R.string.settings_rhap_wifi_only_downloads_on_success_msg,
                    new WifiOnlyDownloadsOnRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("wifiDownloadsOnlyOff")) {
            postDelayedAction(context, R.string.settings_rhap_wifi_only_downloads_off_success_msg,
                    new WifiOnlyDownloadsOffRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("accountRefresh")) {
            postDelayedAction(context, R.string.account_refresh_success,
                    new AccountRefreshRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("displayGuid")) {
            // Passes a null message, so the result toast runnable gets no success string for this
            // action.
            postDelayedAction(context, null, new DisplayGuidRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("downloadQualityGood")) {
            postDelayedAction(context, R.string.quality_settings_high_default_success_msg,
                    new DownloadQualityGoodRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("downloadQualityBetter")) {
            postDelayedAction(context, R.string.quality_settings_good_default_success_msg,
                    new DownloadQualityBetterRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("downloadQualityBest")) {
            postDelayedAction(context, R.string.quality_settings_crisp_default_success_msg,
                    new DownloadQualityBestRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("streamQualityGood")) {
            postDelayedAction(context, R.string.stream_quality_settings_high_default_success_msg,
                    new StreamQualityGoodRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("streamQualityBetter")) {
            postDelayedAction(context, R.string.stream_quality_settings_good_default_success_msg,
                    new StreamQualityBetterRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("streamQualityBest")) {
            postDelayedAction(context, R.string.stream_quality_settings_crisp_default_success_msg,
                    new StreamQualityBestRunnable(this, context), 0);
        } else if (url.equalsIgnoreCase("downloadLocationDialog")) {
            // Uses the same 5000 ms delay as sendLogs and no success message.
            postDelayedAction(context, null, new DownloadLocationDialogRunnable(this), 5000);
        } else if (url.equalsIgnoreCase("downloadLocationSpecified")) {

            // A missing or empty location is rejected with the error toast before any version
            // check.
            if (TextUtils.isEmpty(newLocation)) {
                showErrorToast();
                return;
            }
            boolean isKitKatOrNewer = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
            // From KitKat on the given path is not used at all; the settings runnable is scheduled
            // after 5000 ms instead.
            if (isKitKatOrNewer) {
                postDelayedAction(context, null, new DownloadLocationSettingsRunnable(this), 5000);
                return;
            }

            String location = newLocation.trim();

            // Only one trailing slash is removed; for example "/mnt/sdcard/" becomes
            // "/mnt/sdcard", so it can match the stored location exactly.
            if (location.endsWith("/")) {
                location = location.substring(0, location.length() - 1);
            }

            if (StorageUtils.isUsableLocation(location)) {
                // Only prompt when the requested location differs from the current download location.
                String mountpoint = AppSettings.getDownloadsLocation();
                // If the location equals the current one nothing is shown and no toast appears.
                // The dialog is built on BaseActivity.getCurrent() and not on this activity.
                if (!location.equals(mountpoint)) {
                    new AlertDialog.Builder(BaseActivity.getCurrent())
                            .setTitle(getString(R.string.setting_rhap_download_location_deep_link_prompt_title))
                            .setMessage(getString(R.string.setting_rhap_download_location_deep_link_prompt))
                            .setPositiveButton("OK", new ChangeDownloadLocationListener(this, context, location))
                            .setNegativeButton("No", new CancelDownloadLocationListener(this))
                            .setCancelable(true)
                            .show();
                }
            } else {
                showErrorToast();
            }
        }
    }

    /**
     * Both runnables go on a new Handler with the same delay; the action is posted first, so with
     * equal delays it runs before the result toast. The "working" toast is shown at once, before
     * either runs. msg may be null.
     */
    public void postDelayedAction(final Context context, final Integer msg, Runnable action, int delay) {
        final Handler handler = new Handler();
        handler.postDelayed(action, delay);
        handler.postDelayed(new ResultToastRunnable(this, msg, context), delay);
        UiUtils.showToast(context, R.string.rhap_setting_working);
    }

    public void showErrorToast() {
        UiUtils.showMessage(R.string.error_settings_action);
    }

}
