package com.zentevio.activity.signin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner's (Amazon's) sign-in screen, by its own intent (a partner's build names it; this one names none). */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityAmazonTest {

    @Test
    public void theScreenOffersItsSignInFields() {
        SigninActivityAmazon activity = Robolectric.buildActivity(SigninActivityAmazon.class).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.edittext_email));
        assertNotNull(activity.findViewById(R.id.edittext_password));
    }
}
