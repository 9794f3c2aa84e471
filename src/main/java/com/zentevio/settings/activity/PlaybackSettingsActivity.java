/*
 * Builds the playback settings screen from optional equalizer and EarPrint rows, streaming Wi-Fi
 * and quality rows, an advanced header and the cached-tracks toggle. buildEqualizerItem chooses
 * one of three outcomes, one of which is no row at all, and buildSettingItems drops that case with
 * a null check. Click rows build an Intent, tag it with this screen's analytics name through
 * UiUtils.putScreenName, then start it. The cached-tracks toggle clears the cache whenever it ends
 * up off.
 */
package com.zentevio.settings.activity;

import android.content.Intent;
import android.view.View;

import equalizer.EqualizerController;
import com.prirara.torraria.R;
import com.zentevio.activity.EqualizerActivity;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.screens.settings.EarPrintSettingsActivity$$IntentBuilder;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.util.CacheUtils;
import com.zentevio.util.CompatUtil;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSettingsActivity extends BaseSettingsActivity {



    @Override
    public EventName getAnalyticsScreen() {
        return EventName.SETTINGS_PLAYBACK_SCREEN;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_header_playback);
    }

    /**
     * The order is fixed. For example, with no equalizer row and no EarPrint, the list starts at
     * the streaming Wi-Fi toggle and holds four rows, with the header third.
     */
    @Override
    protected List<SettingItem> buildSettingItems() {
        List<SettingItem> items = new ArrayList<>();
        SettingItem equalizerItem = buildEqualizerItem();
        if (equalizerItem != null) {
            items.add(equalizerItem);
        }
        if (EarPrintManager.isAvailable(this)){
            items.add(buildEarprintItem());
        }

        items.add(buildStreamingWifiItem());
        items.add(buildStreamingQualityItem());
        items.add(new SettingItem.Builder(this)
                .setTitle(R.string.settings_header_advanced)
                .setType(SettingItem.Type.SECTION_HEADER)
                .build());
        items.add(buildCacheTracksItem());
        return items;
    }

    /**
     * The listener ignores val and reads the stored value again. When that value is false, it
     * clears the cache and shows a toast. Turning the toggle on does nothing beyond storing the
     * value.
     */
    private SettingItem buildCacheTracksItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_cache_tracks_head)
                .setSubtitle(R.string.settings_cache_tracks_subhead)
                .setSetting(new BooleanSetting("/Settings/UseCachedTracks", new BooleanSetting.OnValueUpdatedListener() {
                    @Override
                    public void onValueUpdated(Boolean val) {
                        if (!AppSettings.getBoolean("/Settings/UseCachedTracks")) {
                            CacheUtils.clearCache();
                            UiUtils.showToast(R.string.settings_cache_tracks_turnedoff_removed_toast);
                        }
                    }
                }))
                .build();
    }

    private SettingItem buildStreamingWifiItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_stream_highest_over_wifi)
                .setSetting(new BooleanSetting("/Settings/Bitrate/Streaming/Wifi"))
                .build();
    }

    private SettingItem buildStreamingQualityItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.streaming_quality_setting_text)
                .setPath("/Settings/Bitrate/Streaming")
                .setType(SettingItem.Type.PLAYBACK_QUALITY_SEEK_BAR)
                .setTrackingEvent(SettingKey.STREAMING_QUALITY.eventName)
                .build();
    }

    private SettingItem buildEarprintItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.earprint_settings_list_item_title)
                .setSubtitle(R.string.earprint_settings_list_item_subtitle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent comes from the EarPrint settings screen's builder and is tagged with
                        // this screen's analytics value before it starts.
                        Intent intent = new EarPrintSettingsActivity$$IntentBuilder(PlaybackSettingsActivity.this).build();
                        UiUtils.putScreenName(intent, getAnalyticsScreen().eventName);
                        startActivity(intent);
                    }
                }).build();
    }

    /**
     * Returns a working equalizer row when the equalizer is supported and the player is not
     * casting. Otherwise, if CompatUtil reports the equalizer unsupported, it returns a row whose
     * click passes request code 904 to startRequest. In every other case it returns null. For
     * example, a supported equalizer while casting falls through to the CompatUtil check, and the
     * result depends on that check.
     */
    private SettingItem buildEqualizerItem() {
        EqualizerController equalizer = EqualizerController.getInstance();
        if (equalizer.isSupported() && !DependenciesManager.get().getPlayerController().isCasting()) {
            return new SettingItem.Builder(this)
                    .setTitle(R.string.equalizer)
                    .setSubtitle(R.string.equalizer_listitem_subtext)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the equalizer event before building and starting the
                            // EqualizerActivity intent.
                            eventReporter.report(SettingKey.EQUALIZER.eventName);
                            Intent intent = new Intent(PlaybackSettingsActivity.this, EqualizerActivity.class);
                            UiUtils.putScreenName(intent, getAnalyticsScreen().eventName);
                            startActivity(intent);
                        }
                    })
                    .build();
        } else if (CompatUtil.isEqualizerNotSupported()) {
            return new SettingItem.Builder(this)
                    .setTitle(R.string.equalizer)
                    .setSubtitle(R.string.equalizer_not_available_settings_line_two)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRequest(904);
                        }
                    })
                    .build();
        }
        return null;
    }
}
