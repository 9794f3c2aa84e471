package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings home -> Advanced: the advanced screen lists the settings rows, and its Playback row opens the playback settings. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsActivityTest {

    @Test
    public void advancedRowOpensTheAdvancedSettings() throws Exception {
        Activity advanced = SettingsRoute.openFromHome(R.string.settings_header_advanced);
        assertEquals("com.zentevio.activity.AdvancedSettingsActivity", advanced.getClass().getName());

        Activity playback = SettingsRoute.open(advanced, advanced.findViewById(R.id.listview), R.string.settings_header_playback);

        assertEquals(PlaybackSettingsActivity.class, playback.getClass());
    }
}
