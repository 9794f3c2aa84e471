/*
 * Reaches the help screen through SettingsRoute from the settings home's help row. It then clicks
 * its three links in turn and reads each started intent from the activity's shadow. The last
 * intent is also built into a FeedbackActivity to show that the form's comment field exists.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.settings.activity.SettingsRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and feedback, opened by the settings home's Help row (the app's settings link): its links open the help center and support pages, and the app's feedback form. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    @Test
    public void eachLinkOpensItsPageAndSendFeedbackTheForm() throws Exception {
        HelpAndFeedbackActivity activity = SettingsRoute.openFromHome(R.string.help);
        assertEquals(activity.getString(R.string.as_title), ((TextView) activity.findViewById(R.id.as_title)).getText().toString());

        // Parallel arrays: link i must open the URL string urls[i].
        int[] links = {R.id.as_first_link, R.id.as_second_link};
        int[] urls = {R.string.as_first_link_url, R.string.as_second_link_url};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked
            // before the next one.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(activity.getString(urls[i]), opened.getDataString());
        }

        activity.findViewById(R.id.as_third_link).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        // The comment field is found in the view of the fragment tagged feedback, in the framework
        // fragment manager.
        assertNotNull(form.getFragmentManager().findFragmentByTag("feedback").getView().findViewById(R.id.comment));
    }
}
