package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.settings.activity.PlaybackSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The music guide's shortcuts list (no built screen opens it: started by its own intent): its quality
 * guide row opens the playback settings, where the qualities are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsMusicGuideActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theQualityGuideRowOpensThePlaybackSettings() throws Exception {
        server.signInAsAda();
        Application app = ApplicationProvider.getApplicationContext();
        ShortcutsMusicGuideActivity guide = Robolectric.buildActivity(ShortcutsMusicGuideActivity.class,
                new Intent(app, ShortcutsMusicGuideActivity.class)).setup().get();

        ScreenText.tapRow(ScreenText.await(guide, app.getString(com.zentevio.R.string.settings_rhap_quality_guide)));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaybackSettingsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
