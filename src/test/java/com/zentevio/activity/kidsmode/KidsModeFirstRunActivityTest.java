/*
 * Follows kids mode's first run across two activities: setting the mode starts the kids home, and
 * the home asks for the first run by startActivityForResult. The test carries the first run's
 * result back to the home by hand. One button serves both pages. Its first click hides the first
 * page, shows the next page and relabels itself. Its second click finishes with RESULT_OK, after
 * which the home shows its name chooser while kids mode stays on.
 */
package com.zentevio.activity.kidsmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.modes.ModesManager;

import common.AppMode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Kids mode opens its home, which shows the first run while the child has no name: "Got it" turns to
 * the page on leaving kids mode, whose "Next" returns to the home, which asks for the child's name.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsModeFirstRunActivityTest {

    @Test
    public void theFirstRunReturnsToKidsHomeWhichAsksForTheName() {
        ModesManager.setMode(AppMode.KIDS);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsModeHomeActivity.class.getName(), started.getComponent().getClassName());
        KidsModeHomeActivity home = Robolectric.buildActivity(KidsModeHomeActivity.class, started).setup().get();
        // No child name is saved in this test, so the home starts the first run as soon as it is
        // set up.
        ShadowActivity.IntentForResult firstRun = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(KidsModeFirstRunActivity.class.getName(), firstRun.intent.getComponent().getClassName());
        KidsModeFirstRunActivity activity = Robolectric.buildActivity(KidsModeFirstRunActivity.class, firstRun.intent).setup().get();
        // The same button is clicked twice. Its label and action change between the two clicks.
        Button button = activity.findViewById(R.id.got_it_button);

        button.performClick();
        // idleFor advances the looper's clock by three seconds, so work the click posts with a
        // delay runs before the page checks, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.GONE, activity.findViewById(R.id.shell_kids_first_parent_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shell_kids_next_container).getVisibility());
        assertEquals(activity.getString(R.string.kids_first_run_next_title),
                ((TextView) activity.findViewById(R.id.shell_kids_next_title)).getText().toString());
        assertEquals(activity.getString(R.string.kids_first_run_next), button.getText().toString());

        button.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is replayed to the home with the request's own intent so that its request
        // code is matched.
        shadowOf(home).receiveResult(firstRun.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by its tag string, which must match the tag the home uses when it shows the
        // dialog.
        assertNotNull(home.getFragmentManager().findFragmentByTag("KidsNameChooserDialogFragment"));
        assertTrue(ModesManager.isKidsModeOn());
    }
}
