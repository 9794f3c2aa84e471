package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The partner's (Aldi's) sign-in screen, by its own intent (a partner's build names it; this one names none): its help link shows the help. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityAldiTest {

    @Test
    public void theHelpLinkShowsTheHelp() {
        SigninActivityAldi activity = Robolectric.buildActivity(SigninActivityAldi.class).setup().get();

        activity.findViewById(R.id.help_link).performClick();

        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.aldi_alert_help_message), shadowOf(help).getMessage().toString());
    }
}
