/*
 * Builds the player debug screen: rows that open player test screens, play a FLAC test track,
 * toggle stored debug preferences and report device audio support. Every row is built once in the
 * constructor, and toggles are bound with setExtra to PreferenceBinding keys under /DebugSettings
 * or to an anonymous extra backed by NotificationSettings. buildSettingItems assembles a new
 * ArrayList on each call and appends the volume normalisation row last only when its condition
 * holds. forceDolbyAtmosSetting feeds that condition and triggers refreshItems after each change.
 */
package com.zentevio.debug.settings;

import android.content.Intent;
import android.view.View;

import com.zentevio.player.PlayerExtensionsKt;
import com.zentevio.player.debug.TestStreamsActivity;
import com.zentevio.player.debug.VolumeNormalisationDebugActivity;
import com.zentevio.player.playcontext.TestUrlPlayContext;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.activity.BaseSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationSettings;
import preference.PreferenceBinding;
import settingextra.SettingExtra;

/**
 * Debug screen for player features. The volume normalisation row is shown only under the Dolby
 * condition in buildSettingItems.
 */
public class PlayerDebugSettingsActivity extends BaseSettingsActivity {

    private final SettingItem testStreamsItem;
    private final SettingItem showFormatItem;
    private final SettingItem volumeNormalisationItem;
    private final SettingItem flacTestItem;
    private final SettingItem notificationStyleItem;
    private final SettingItem dolbyAtmosHeader;
    private final SettingItem dolbyDigitalItem;
    private final SettingItem alwaysShowDolbyItem;
    private final SettingItem queueTrackCountItem;

    /**
     * refreshItems is called after the value is stored because buildSettingItems reads this
     * value to decide whether to include the volume normalisation row.
     */
    private final PreferenceBinding forceDolbyAtmosSetting =
            new PreferenceBinding("/DebugSettings/ForceDolbyAtmos") {

                @Override
                public void setData(final Boolean value) {
                    super.setData(value);
                    refreshItems();
                }
            };

    /**
     * The audio/ac3 support summary is computed here, so it reflects getDoesSupportDolbyDigital at
     * construction. buildSettingItems, by contrast, calls that check again on every build.
     */
    public PlayerDebugSettingsActivity() {
        testStreamsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Test Streams")
                        .setClickListener(PlayerDebugSettingsActivity.this::openTestStreams)
                        .build();

        // Inline PreferenceBinding objects are not kept anywhere else. Only forceDolbyAtmosSetting
        // is held in a field, because buildSettingItems must read its value.
        showFormatItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Show format on FSP")
                        .setExtra(new PreferenceBinding("/DebugSettings/ShowFormatOnFSP"))
                        .build();

        volumeNormalisationItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Volume Normalisation")
                        .setClickListener(PlayerDebugSettingsActivity.this::openVolumeNormalisation)
                        .build();

        flacTestItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Play FLAC test track")
                        .setClickListener(PlayerDebugSettingsActivity.this::playFlacTestTrack)
                        .build();

        notificationStyleItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Disable notification style")
                        .setExtra(new SettingExtra<Boolean>() {

                            @Override
                            public Boolean getData() {
                                return NotificationSettings.getInstance().isNotificationStyleDisabled();
                            }

                            @Override
                            public void setData(final Boolean value) {
                                NotificationSettings.getInstance().setNotificationStyleDisabled(value);
                            }
                        })
                        .build();

        dolbyAtmosHeader =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Dolby ATMOS")
                        .setType(SettingItem.Type.SECTION_HEADER)
                        .build();

        dolbyDigitalItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Dolby Digital")
                        .setSummary(
                                "MIME type audio/ac3 supported: " + PlayerExtensionsKt.getDoesSupportDolbyDigital())
                        .build();

        alwaysShowDolbyItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Always show Dolby content")
                        .setSummary("Show Dolby content regardless device supports Dolby.")
                        .setExtra(forceDolbyAtmosSetting)
                        .build();

        queueTrackCountItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Show track count on Queue")
                        .setExtra(new PreferenceBinding("/DebugSettings/QueueTrackCount"))
                        .build();
    }

    private void openTestStreams(final View view) {
        startActivity(new Intent(this, TestStreamsActivity.class));
    }

    private void openVolumeNormalisation(final View view) {
        startActivity(new Intent(this, VolumeNormalisationDebugActivity.class));
    }

    /**
     * Starts playback right away through the player from getDependencies instead of opening a
     * screen.
     */
    private void playFlacTestTrack(final View view) {
        getDependencies().getPlayer().play(TestUrlPlayContext.createForFLAC());
    }

    @Override
    protected String getScreenTitle() {
        return "Player settings";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // A new list on each call lets the optional last row come and go. For example, with the
        // ac3 check false and the forced setting false the list has eight rows; turning the
        // setting on calls refreshItems, and the next build has nine, ending with volume
        // normalisation.
        final List<SettingItem> items = new ArrayList<>();
        items.add(testStreamsItem);
        items.add(showFormatItem);
        items.add(flacTestItem);
        items.add(queueTrackCountItem);
        items.add(notificationStyleItem);
        items.add(dolbyAtmosHeader);
        items.add(dolbyDigitalItem);
        items.add(alwaysShowDolbyItem);
        // The device check is evaluated first, so getData on the forced setting is read only when
        // the device check returns false.
        if (PlayerExtensionsKt.getDoesSupportDolbyDigital() || forceDolbyAtmosSetting.getData()) {
            items.add(volumeNormalisationItem);
        }
        return items;
    }
}
