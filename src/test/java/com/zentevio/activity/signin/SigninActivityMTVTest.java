package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner's (MTV's) sign-in screen, by its own intent (a partner's build names it; this one names none): its info link opens the partner's page. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityMTVTest {

    @Test
    public void theInfoLinkOpensThePartnersPage() {
        SigninActivityMTV activity = Robolectric.buildActivity(SigninActivityMTV.class).setup().get();

        activity.findViewById(R.id.info_link).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://partner-music.example/info", page.getDataString());
    }
}
