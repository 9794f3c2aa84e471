package com.zentevio.upsell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.SettingsActivity;
import com.zentevio.activity.signin.SignInForAnonymousUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import o.Upsell;

/**
 * The trial upsell by its own starter (nothing in the app calls it), over a screen of the app: it shows the offer with its
 * fine print, and its cancel opens the guest's sign-in and closes the upsell.
 */
@RunWith(RobolectricTestRunner.class)
public class FrictionlessTrialUpsellActivityTest {

    @Test
    public void cancelOpensTheGuestSignIn() {
        Application app = ApplicationProvider.getApplicationContext();
        SettingsActivity front = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FrictionlessTrialUpsellActivity.startUpsell(new Upsell());
        Intent started = shadowOf(front).getNextStartedActivity();
        FrictionlessTrialUpsellActivity upsell = Robolectric.buildActivity(FrictionlessTrialUpsellActivity.class, started).setup().get();

        assertEquals(app.getString(R.string.upsell_notification_title), ((TextView) upsell.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.upsell_disclaimer), ((TextView) upsell.findViewById(R.id.disclaimer)).getText().toString());
        upsell.findViewById(R.id.cancel).performClick();

        assertEquals(SignInForAnonymousUserActivity.class.getName(), shadowOf(upsell).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upsell.isFinishing());
    }
}
