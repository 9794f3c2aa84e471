package com.zentevio.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Login-with-Amazon developer screen (reached only through its own intent): Amazon's stand-in signs nobody in, so
 * authorize and profile add nothing; an answer that holds a token and a profile shows the token and each profile field
 * that it holds, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAmazonActivityTest {

    @Test
    public void theStandInSignsNobodyInAndAnAnswerShowsTokenAndProfile() {
        TestAmazonActivity activity = Robolectric.buildActivity(TestAmazonActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.status_box);
        activity.findViewById(R.id.chk_sandbox).performClick();
        activity.findViewById(R.id.authorize_button).performClick();
        activity.findViewById(R.id.profile_button).performClick();
        assertEquals("", status.getText().toString());

        Bundle profile = new Bundle();
        profile.putString("name", "Ada Lind");
        profile.putString("email", "ada@example.org");
        profile.putString("user_id", "amzn1.account.ada");
        Bundle answer = new Bundle();
        answer.putString("token", "tok-1");
        answer.putBundle("profile", profile);
        activity.onSuccess(answer);

        assertEquals("Token is: tok-1\nAda Lind\nada@example.org\namzn1.account.ada\n", status.getText().toString());
    }
}
