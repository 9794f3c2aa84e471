package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Refer a friend (account settings' "get a free month"): sharing sends the app's link with the offer as its referrer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReferAFriendActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    @Test
    public void shareSendsTheReferralLinkAndTermsOpenTheOffersTerms() {
        ReferAFriendActivity activity = Robolectric.buildActivity(ReferAFriendActivity.class).setup().get();

        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("id=" + activity.getPackageName()));
        assertTrue(text, text.contains("utm_source%3Drefer_a_friend"));

        activity.findViewById(R.id.infoTuneInRadio).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(activity.getString(R.string.refer_a_friend_terms_url), terms.getDataString());
    }
}
