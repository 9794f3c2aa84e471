/*
 * Builds WelcomeActivity through its full setup, clicks the get-started button and checks that the
 * next started activity is PickFavoriteGenresActivity; only the target class is checked, not any
 * extras.
 */
package com.zentevio.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The onboarding's welcome screen: "Get started" goes on to picking favorite genres. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void getStartedOpensTheGenrePicker() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        activity.findViewById(R.id.getStartedButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickFavoriteGenresActivity.class.getName(), next.getComponent().getClassName());
    }
}
