/*
 * Starts FeedbackActivity, finds its form fragment by tag and types into the address and comment
 * fields to check when the send button turns on. It then clicks send and reads the started intent
 * from Robolectric's shadow of the activity. The form view is found once in the @Before method and
 * shared by the helper and the test.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback screen's form: sent only with a well-formed address and a comment, as an e-mail to support. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    private Activity activity;
    private View form;

    @Before
    public void showForm() {
        // The feedback screen (the help screen's "Send feedback" opens it) shows the form.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The activity must have committed its fragment under the tag "feedback" by the end of
        // setup; otherwise getView is called on null.
        form = activity.getFragmentManager().findFragmentByTag("feedback").getView();
    }

    /**
     * setText notifies the field's text watchers, which is how the send button's state changes
     * between the assertions.
     */
    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void sendsTheCommentToSupportOnlyWithAnAddressAndAComment() {
        View send = form.findViewById(R.id.button);
        assertFalse(send.isEnabled());

        // An address with no dot in its domain is expected to count as malformed, so the button
        // stays off even though a comment is filled in.
        type(R.id.buy_credit_email, "ada@example");
        type(R.id.comment, "The radio skips.");
        assertFalse(send.isEnabled());

        type(R.id.buy_credit_email, "ada@example.org");
        assertTrue(send.isEnabled());
        // A comment of spaces only counts as empty and turns the button off again.
        type(R.id.comment, "   ");
        assertFalse(send.isEnabled());
        type(R.id.comment, "The radio skips.");

        send.performClick();
        // getNextStartedActivity gives the intent the click started: a SENDTO to the support
        // address, with the comment as text and the typed address copied.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email_address), mail.getDataString());
        assertEquals("The radio skips.", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"ada@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        // After sending, the feedback activity is expected to finish.
        assertTrue(activity.isFinishing());
    }
}
