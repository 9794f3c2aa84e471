package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start's sign-in screen: each link of the legal text opens its own page; "Sign up" opens the sign-up steps. */
@RunWith(RobolectricTestRunner.class)
public class PreSignInActivityTest {

    private static String openedBy(PreSignInActivity activity, String linkText) {
        TextView legal = activity.findViewById(R.id.legal_text_view);
        Spanned text = (Spanned) legal.getText();
        int start = text.toString().indexOf(linkText);
        ClickableSpan[] spans = text.getSpans(start, start + linkText.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(legal);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        PreSignInActivity activity = Robolectric.buildActivity(PreSignInActivity.class).setup().get();

        assertEquals(activity.getString(R.string.pre_sign_in_terms_of_use_url),
                openedBy(activity, activity.getString(R.string.signup_terms_1)));
        assertEquals(activity.getString(R.string.pre_sign_in_privacy_policy_url),
                openedBy(activity, activity.getString(R.string.signup_terms_3)));
    }

    @Test
    public void signUpOpensTheSignUpSteps() {
        PreSignInActivity activity = Robolectric.buildActivity(PreSignInActivity.class).setup().get();

        activity.findViewById(R.id.first_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.signup.CreateAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
