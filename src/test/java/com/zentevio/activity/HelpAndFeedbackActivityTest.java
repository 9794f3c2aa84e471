package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help and feedback: its links open the help center, support and feedback pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpAndFeedbackActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void eachLinkOpensItsPage() {
        HelpAndFeedbackActivity activity = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        assertEquals(activity.getString(R.string.as_title), ((TextView) activity.findViewById(R.id.as_title)).getText().toString());

        int[] links = {R.id.as_first_link, R.id.as_second_link, R.id.as_third_link};
        int[] urls = {R.string.as_first_link_url, R.string.as_second_link_url, R.string.as_third_link_url};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(activity.getString(urls[i]), opened.getDataString());
        }
    }
}
