/*
 * Checks the rating prompt from both ends: home opens it once a first play time is recorded, and
 * its two buttons decide what happens next. The first test reaches the prompt through home's own
 * starts and then taps rate now; the second builds the prompt directly after marking it shown, so
 * only the effect of remind later on RatePromptManager is measured.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.util.AppSettings;

import com.zentevio.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import o.RateAppCondition;
import o.RatePromptManager;

/** The rating prompt that the home screen opens once the member has played music: rate now opens the store page, remind later asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RateAppPromptActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void homeAsksForARatingAndRateNowOpensTheAppsStorePage() throws Exception {
        server.signInAsAda();
        AppSettings.setHasLaunched(true);
        // A recorded first play time is what counts here as the member having played music.
        AppSettings.putLong("/Settings/FirstPlayedMediaTimestamp", 1L);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent prompt = null;
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        // Home may start several activities; the loop drains every one of them and keeps the
        // prompt's intent, so the order of the other starts does not matter.
        for (Intent started = app.getNextStartedActivity(); started != null; started = app.getNextStartedActivity()) {
            if (RateAppPromptActivity.class.getName().equals(started.getComponent().getClassName())) {
                prompt = started;
            }
        }
        assertTrue(prompt != null);
        RateAppPromptActivity activity = Robolectric.buildActivity(RateAppPromptActivity.class, prompt).setup().get();

        activity.findViewById(R.id.rate_now).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate now must open the market: details page for the app's own package name and then
        // close the prompt.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindLaterLetsTheHomeScreenAskAgain() {
        AppSettings.putLong("/Settings/FirstPlayedMediaTimestamp", 1L);
        // Marking the prompt shown makes the manager refuse to show it; the assertion confirms
        // that starting state before the button is tried.
        RatePromptManager.markRatePromptShown(ApplicationProvider.getApplicationContext());
        assertFalse(RatePromptManager.shouldShowRatePrompt(ApplicationProvider.getApplicationContext(), new RateAppCondition()));
        RateAppPromptActivity activity = Robolectric.buildActivity(RateAppPromptActivity.class).setup().get();

        activity.findViewById(R.id.remind_later).performClick();

        // After remind later, the same check with a fresh condition passes again, so home may ask
        // once more.
        assertTrue(RatePromptManager.shouldShowRatePrompt(ApplicationProvider.getApplicationContext(), new RateAppCondition()));
        assertTrue(activity.isFinishing());
    }
}
