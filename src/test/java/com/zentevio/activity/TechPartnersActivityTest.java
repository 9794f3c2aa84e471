package com.zentevio.activity;

import static org.junit.Assert.assertNotEquals;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tech partners screen (by its own intent: no file names an opener) shows its page with the up arrow. */
@RunWith(RobolectricTestRunner.class)
public class TechPartnersActivityTest {

    @Test
    public void thePageShowsWithTheUpArrow() {
        TechPartnersActivity activity = Robolectric.buildActivity(TechPartnersActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
