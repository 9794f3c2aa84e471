package com.zentevio.activity.carmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.modes.ModesManager;

import common.AppMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Car mode starts on its intro; only Continue keeps the app in car mode (RESULT_OK), No thanks doesn't. */
@RunWith(RobolectricTestRunner.class)
public class CarModeIntroActivityTest {

    private CarModeIntroActivity startCarMode() {
        ModesManager.setMode(AppMode.CAR);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CarModeIntroActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(ModesManager.isCarModeOn());
        ActivityController<CarModeIntroActivity> controller = Robolectric.buildActivity(CarModeIntroActivity.class, started);
        return controller.setup().get();
    }

    @Test
    public void continueKeepsCarMode() {
        CarModeIntroActivity intro = startCarMode();

        intro.findViewById(R.id.continue_button).performClick();

        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }

    @Test
    public void noThanksGivesNoConsent() {
        CarModeIntroActivity intro = startCarMode();

        intro.findViewById(R.id.no_thanks_button).performClick();

        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());
    }
}
