package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import o.RateAppCondition;
import o.RatePromptManager;

/** The rating prompt that the home screen opens: rate now opens the store page, remind later asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateAppPromptActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void rateNowOpensTheAppsStorePage() {
        RateAppPromptActivity activity = Robolectric.buildActivity(RateAppPromptActivity.class).setup().get();

        activity.findViewById(R.id.rate_now).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindLaterLetsTheHomeScreenAskAgain() {
        AppSettings.putLong("/Settings/FirstPlayedMediaTimestamp", 1L);
        RatePromptManager.markRatePromptShown(ApplicationProvider.getApplicationContext());
        assertFalse(RatePromptManager.shouldShowRatePrompt(ApplicationProvider.getApplicationContext(), new RateAppCondition()));
        RateAppPromptActivity activity = Robolectric.buildActivity(RateAppPromptActivity.class).setup().get();

        activity.findViewById(R.id.remind_later).performClick();

        assertTrue(RatePromptManager.shouldShowRatePrompt(ApplicationProvider.getApplicationContext(), new RateAppCondition()));
        assertTrue(activity.isFinishing());
    }
}
