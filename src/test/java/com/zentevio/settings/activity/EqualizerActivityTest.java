package com.zentevio.settings.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings home -> Playback on a device with an equalizer: the equalizer row opens the equalizer, whose switch turns it on (kept) and its controls. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {

    @Test
    public void equalizerRowOpensTheEqualizerWhoseSwitchTurnsItOn() throws Exception {
        org.robolectric.shadows.ShadowAudioEffect.addEffect(new android.media.audiofx.AudioEffect.Descriptor(
                android.media.audiofx.AudioEffect.EFFECT_TYPE_EQUALIZER.toString(), java.util.UUID.randomUUID().toString(),
                android.media.audiofx.AudioEffect.EFFECT_INSERT, "Equalizer", "test"));
        // The device's equalizer holds a level for each of its bands (Robolectric's effect answers only stored ones).
        for (short band = 0; band < equalizer.EqualizerController.getInstance().getNumberOfBands(); band++) {
            equalizer.EqualizerController.getInstance().setBandLevel(band, (short) 0);
        }
        PlaybackSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_header_playback);

        SettingsRoute.row(screen, screen.getString(R.string.equalizer)).performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        com.zentevio.activity.EqualizerActivity equalizerScreen =
                org.robolectric.Robolectric.buildActivity(com.zentevio.activity.EqualizerActivity.class, started).setup().get();
        android.view.View presets = equalizerScreen.findViewById(R.id.equalizerPresetSpinner);
        assertFalse(presets.isEnabled());

        ((android.widget.CompoundButton) equalizerScreen.findViewById(R.id.equalizer_switch)).setChecked(true);

        assertTrue(equalizer.EqualizerController.getInstance().getSettings().isEnabled());
        assertTrue(presets.isEnabled());
    }
}
