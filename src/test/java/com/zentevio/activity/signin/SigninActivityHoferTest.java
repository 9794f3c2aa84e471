/*
 * Builds the sign-in screen from a default intent and checks that its not-a-member link starts a
 * VIEW intent aimed at the page in url_hofer_sign_up.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner's (Hofer's) sign-in screen, by its own intent (a partner's build names it; this one names none). */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityHoferTest {

    @Test
    public void theNotAMemberLinkOpensThePartnersSignUpPage() {
        SigninActivityHofer activity = Robolectric.buildActivity(SigninActivityHofer.class).setup().get();

        activity.findViewById(R.id.href_not_a_member).performClick();

        // The shadow's queue of started screens holds the intent that the link fired.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.url_hofer_sign_up), page.getDataString());
    }
}
