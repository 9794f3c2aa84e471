/*
 * Opens the sign-in landing through StartRoute and clicks each link inside its legal text.
 * openedBy() finds the clickable span over a given link text, fires it, and returns the URL of the
 * VIEW intent it starts, which the test compares with the matching URL string resource.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in landing that the start opens on a signed-out device: each link of its legal text opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class PreSignInActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static String openedBy(PreSignInActivity activity, String linkText) {
        TextView legal = activity.findViewById(R.id.legal_text_view);
        Spanned text = (Spanned) legal.getText();
        // The first occurrence of the link text marks the range that is searched for spans.
        int start = text.toString().indexOf(linkText);
        ClickableSpan[] spans = text.getSpans(start, start + linkText.length(), ClickableSpan.class);
        // Exactly one clickable span must cover the link text; two overlapping spans would fail
        // here.
        assertEquals(1, spans.length);
        // Calling onClick directly stands in for a touch on that span and starts the same intent.
        spans[0].onClick(legal);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        PreSignInActivity activity = StartRoute.signInLanding();

        assertEquals(activity.getString(R.string.pre_sign_in_terms_of_use_url),
                openedBy(activity, activity.getString(R.string.signup_terms_1)));
        assertEquals(activity.getString(R.string.pre_sign_in_privacy_policy_url),
                openedBy(activity, activity.getString(R.string.signup_terms_3)));
    }
}
