package com.zentevio.player.debug;

import com.zentevio.player.playcontext.TestUrlPlayContext;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.activity.BaseSettingsActivity;

import java.util.Collections;
import java.util.List;

/**
 * Debug screen listing the player's test streams; a row plays its stream through the app's player.
 * The tree holds one test stream, the FLAC sweep of TestUrlPlayContext.
 */
public class TestStreamsActivity extends BaseSettingsActivity {

    @Override
    protected String getScreenTitle() {
        return "Test Streams";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        return Collections.singletonList(new SettingItem.SettingItemBuilder(this)
                .setTitle("FLAC 24 bit / 96 kHz")
                .setClickListener(view -> getDependencies().getPlayer().play(TestUrlPlayContext.createForFLAC()))
                .build());
    }
}
