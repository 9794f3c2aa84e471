package com.zentevio.player.debug;

import com.zentevio.settings.activity.BaseSettingsActivity;

/**
 * Debug screen of volume normalisation, opened from the player debug settings when the device
 * supports Dolby Digital (or that is forced). The tree holds nothing of the feature but this name,
 * so the screen shows its title only.
 */
public class VolumeNormalisationDebugActivity extends BaseSettingsActivity {

    @Override
    protected String getScreenTitle() {
        return "Volume Normalisation";
    }
}
