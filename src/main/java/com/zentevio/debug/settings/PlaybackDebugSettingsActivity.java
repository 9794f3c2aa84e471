/*
 * Debug settings screen titled Playback settings, built from three items: a Hi-Res section header,
 * a Hi-Res toggle and an entry that opens DebugHiResActivity.
 */
package com.zentevio.debug.settings;

import android.content.Intent;
import android.view.View;

import com.zentevio.hires.DebugHiResActivity;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.settings.activity.BaseSettingsActivity;

import java.util.Arrays;
import java.util.List;

public class PlaybackDebugSettingsActivity extends BaseSettingsActivity {

    @Override
    protected String getScreenTitle() {
        return "Playback settings";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // The header is built first so that it comes before the two Hi-Res items it groups.
        return Arrays.asList(createHiResHeader(), createUseHiResSetting(), createHiResDebugScreen());
    }

    private SettingItem createHiResHeader() {
        return new SettingItem.Builder(this)
                .setTitle("Hi-Res")
                .setType(SettingItem.Type.SECTION_HEADER)
                .build();
    }

    /**
     * The toggle keeps its on/off value through BooleanSetting under the key
     * /DebugSettings/UseHiRes.
     */
    private SettingItem createUseHiResSetting() {
        return new SettingItem.Builder(this)
                .setTitle("Use Hi-Res")
                .setSetting(new BooleanSetting("/DebugSettings/UseHiRes"))
                .build();
    }

    private SettingItem createHiResDebugScreen() {
        return new SettingItem.Builder(this)
                .setTitle("Hi-Res Debug screen")
                .setOnClickListener(view -> openHiResDebugScreen(view))
                .build();
    }

    /**
     * The clicked view is not used, and the screen is started from this activity's own context.
     */
    private void openHiResDebugScreen(View view) {
        startActivity(new Intent(this, DebugHiResActivity.class));
    }
}
