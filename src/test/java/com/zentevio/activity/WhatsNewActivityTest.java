package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.home.HomeActivity;
import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import whatsnew.WhatsNewSettings;

/**
 * What's new, which the home screen opens on the first start: Next goes through its pages and on the
 * last one closes the screen and marks it seen, so the home screen doesn't open it again; leaving it
 * with Back marks it seen too.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The what's-new screens that the home screen started. */
    private static List<Intent> openHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> started = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && WhatsNewActivity.class.getName().equals(next.getComponent().getClassName())) {
                started.add(next);
            }
        }
        return started;
    }

    @Test
    public void homeOpensItUntilNextOnTheLastPageClosesItAndMarksItSeen() {
        AppSettings.setHasLaunched(true);
        List<Intent> whatsNew = openHome();
        assertEquals(1, whatsNew.size());
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew.get(0)).setup().get();
        assertFalse(WhatsNewSettings.isShown());

        for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
            activity.findViewById(R.id.next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertTrue(WhatsNewSettings.isShown());
        assertTrue(openHome().isEmpty());
    }

    @Test
    public void backMarksItSeen() {
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(WhatsNewSettings.isShown());
    }
}
