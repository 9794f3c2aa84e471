/*
 * Checks car mode from the mode switch to the intro's answer. Setting the mode starts the car
 * home, and the home asks for the intro by startActivityForResult. Robolectric does not pass a
 * finished activity's result back by itself, so the test hands the intro's result code to the
 * home. startCarMode keeps the home and its pending request in fields so that answerHome can
 * replay the result, which means each test must call startCarMode before answerHome. The two tests
 * differ only in which intro button is clicked.
 */
package com.zentevio.activity.carmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.modes.ModesManager;
import com.zentevio.modes.car.CarModeLegalDisclaimerDialog;

import common.AppMode;
import common.CarModePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Car mode opens its home, which shows the intro first: Continue (RESULT_OK) keeps car mode and the
 * disclaimer follows; No thanks returns the app to normal.
 */
@RunWith(RobolectricTestRunner.class)
public class CarModeIntroActivityTest {

    /**
     * Set by startCarMode and read by answerHome and the asserts. It is null until startCarMode
     * runs.
     */
    private CarModeHomeActivity home;
    private ShadowActivity.IntentForResult introRequest;

    /**
     * Returns an intro that has been created, started and resumed. Each hop is asserted along the
     * way, so if the home stops starting the intro, the test fails here rather than later in the
     * test body.
     */
    private CarModeIntroActivity startCarMode() {
        ModesManager.setMode(AppMode.CAR);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CarModeHomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(ModesManager.isCarModeOn());
        home = Robolectric.buildActivity(CarModeHomeActivity.class, started).setup().get();
        // getNextStartedActivityForResult removes the request from the shadow's queue, so it can
        // be read only once. The intent is kept because receiveResult finds the request code by
        // this same intent.
        introRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CarModeIntroActivity.class.getName(), introRequest.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CarModeIntroActivity.class, introRequest.intent).setup().get();
    }

    private void answerHome(CarModeIntroActivity intro) {
        // The intro's own result code is forwarded with no data. The main looper is then idled so
        // that work the home posts on receiving the result, such as showing the disclaimer dialog,
        // has run before the asserts.
        shadowOf(home).receiveResult(introRequest.intent, shadowOf(intro).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void continueKeepsCarModeAndTheDisclaimerFollows() {
        CarModeIntroActivity intro = startCarMode();

        intro.findViewById(R.id.continue_button).performClick();

        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        answerHome(intro);
        // The intro is recorded as shown only on the RESULT_OK path. The no-thanks test asserts
        // the opposite.
        assertTrue(CarModePreferences.isIntroShown(home));
        assertNotNull(home.getFragmentManager().findFragmentByTag(CarModeLegalDisclaimerDialog.class.getSimpleName()));
        assertTrue(ModesManager.isCarModeOn());
    }

    @Test
    public void noThanksReturnsToNormal() {
        CarModeIntroActivity intro = startCarMode();

        intro.findViewById(R.id.no_thanks_button).performClick();

        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());
        answerHome(intro);
        assertFalse(CarModePreferences.isIntroShown(home));
        assertFalse(ModesManager.isCarModeOn());
    }
}
