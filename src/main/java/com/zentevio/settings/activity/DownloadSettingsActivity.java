/*
 * Builds the download settings screen as a list of SettingItem rows for the base settings activity
 * to show. buildSettingItems picks the rows from entitlement features and storage availability.
 * Each row either binds a stored boolean or quality path, or carries a click handler. The
 * remove-all row asks for confirmation in a dialog, then either clears downloads at once or asks
 * for storage permission. onRequestPermissionsResult finishes that path by calling clearDownloads
 * when the grant arrives. clearDownloads works on the downloader, the cache and the player taken
 * from the shared dependencies.
 */
package com.zentevio.settings.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.entitlement.EntitlementFeatures;
import com.zentevio.permissions.PermissionHelper;
import com.zentevio.device.PermissionRequest;
import com.zentevio.storage.location.ExternalStorageChecker;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.util.CacheUtils;
import com.zentevio.util.CompatUtil;
import com.zentevio.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadSettingsActivity extends BaseSettingsActivity {

    /**
     * Finishes a removal that was put off for permission. clearDownloads runs only for the
     * storage-for-external-delete request code when the first result is granted. A denial, an
     * empty result array or any other request code does nothing here. The call to super runs in
     * every case, after any clearing, so the base class still sees each result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionRequest.STORAGE_FOR_EXTERNAL_DELETE.code && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            clearDownloads();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_downloads);
    }

    /**
     * Row order is fixed: the Wi-Fi-only toggle, the optional auto-download-favorites toggle, the
     * best-over-Wi-Fi toggle, the quality seek bar, an advanced header, the optional location
     * chooser, then remove-all. For example, without the autoDownloadFavorites feature and without
     * a music location, the list has five rows and the header is the fourth.
     */
    @Override
    protected List<SettingItem> buildSettingItems() {
        List<SettingItem> result = new ArrayList<>();
        EntitlementFeatures features = getDependencies().getEntitlementManager().getFeatures();

        result.add(buildWifiOnlyItem());
        if (features.autoDownloadFavorites) {
            result.add(buildAutoDownloadFavoritesItem());
        }
        result.add(buildBestOverWifiItem());
        result.add(buildQualityItem());
        result.add(new SettingItem.Builder(this)
                .setTitle(R.string.settings_header_advanced)
                .setType(SettingItem.Type.SECTION_HEADER)
                .build());
        // The location chooser row depends on both the entitlement and storage checks in
        // isMusicLocationAvailable.
        if (isMusicLocationAvailable(this)) {
            result.add(buildChooseLocationItem());
        }
        result.add(buildRemoveAllItem());
        return result;

    }


    /**
     * A click takes one of three paths. With location permission, it passes request code 901 to
     * startRequest. Without that permission but with a connection, it opens the location settings.
     * With neither, it shows the generic error toast.
     */
    private SettingItem buildChooseLocationItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.advanced_settings_choose_music_location_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadSettingsActivity activity = DownloadSettingsActivity.this;
                        if (PermissionHelper.hasLocationPermission((Context) activity)) {
                            startRequest(901);
                        } else if (common.ConnectivityChecker.isConnected(activity)) {
                            PermissionHelper.openLocationSettings(activity);
                        } else {
                            UiUtils.showErrorToast(activity, getString(R.string.generic_error_msg));
                        }
                    }
                })
                .build();
    }

    private SettingItem buildBestOverWifiItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_download_best_over_wifi)
                .setSetting(new BooleanSetting("/Settings/Bitrate/Download/Wifi"))
                .build();
    }

    private SettingItem buildQualityItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.download_quality_setting_text)
                .setPath("/Settings/Bitrate/Download")
                .setType(SettingItem.Type.PLAYBACK_QUALITY_SEEK_BAR)
                .setTrackingEvent(SettingKey.DOWNLOAD_QUALITY.eventName)
                .build();
    }

    /**
     * Opens a cancelable confirmation dialog, and the negative button has no listener, so
     * cancelling only dismisses it. On OK, downloads are cleared at once if storage permission is
     * held. Otherwise the delete-external permission is requested from BaseActivity's current
     * activity, and clearing waits for onRequestPermissionsResult.
     */
    private SettingItem buildRemoveAllItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_remove_all_downloads_head)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadSettingsActivity.this);
                        builder.setTitle(R.string.remove_all_downloads_title);
                        builder.setMessage(R.string.remove_all_downloads_message);
                        builder.setPositiveButton(R.string.ok_accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PermissionHelper.hasStoragePermission()) {
                                    clearDownloads();
                                } else {
                                    common.StoragePermissions.requestDeleteExternalPermission(BaseActivity.getCurrentActivity());
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                })
                .build();
    }

    /**
     * Removes every download first, then the cache. The player (the app's sequencer) is stopped and cleared only when the
     * current play context is offline radio tracks; any other context keeps playing.
     */
    private void clearDownloads() {
        getDependencies().getDownloader().removeAll();
        CacheUtils.clearCache();
        com.zentevio.player.PlayerController sequencer = getDependencies().getPlayer();
        if (sequencer.getPlayContext().getType() == PlayContext.Type.OFFLINE_RADIO_TRACKS) {
            sequencer.stop();
        }
    }

    /**
     * The toggle is stored under the auto-download-favorites path. Every change reports the same
     * AUTO_DOWNLOAD_TRACKS event whether it turns the toggle on or off, because the listener
     * ignores the new value.
     */
    private SettingItem buildAutoDownloadFavoritesItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_autodownload_favorites)
                .setSubtitle(R.string.settings_autodownload_favorites_subtext)
                .setSetting(new BooleanSetting("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_FAVORITES", new BooleanSetting.OnValueUpdatedListener() {
                    @Override
                    public void onValueUpdated(Boolean val) {
                        eventReporter.report(SettingKey.AUTO_DOWNLOAD_TRACKS.eventName);
                    }
                }))
                .build();
    }


    /**
     * Each change reports the Wi-Fi-only event and then calls refreshQueue on the download
     * manager, so the queue is refreshed after every switch either way.
     */
    private SettingItem buildWifiOnlyItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_download_on_wifi_only)
                .setSubtitle(R.string.settings_download_on_wifi_only_subhead)
                .setSetting(new BooleanSetting("/Settings/ToggleDownloadOnWifiOnly", new BooleanSetting.OnValueUpdatedListener() {
                    @Override
                    public void onValueUpdated(Boolean val) {
                        eventReporter.report(SettingKey.DOWNLOAD_WIFI_ONLY.eventName);
                        getDependencies().getDownloadManager().refreshQueue();
                    }
                }))
                .build();
    }

    /**
     * True only with the music-location entitlement, and then either when the platform needs no
     * storage permission or when the external storage checker reports storage available for this
     * context. A new checker is created on each call.
     */
    private boolean isMusicLocationAvailable(Context context) {
        ExternalStorageChecker checker = new ExternalStorageChecker();
        return getDependencies().getEntitlementManager().isMusicLocationEntitled() && (!CompatUtil.requiresStoragePermission() || checker.isAvailable(context));
    }

}
