package com.zentevio.activity.kidsmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.modes.ModesManager;

import common.AppMode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Kids mode opens on its first run: "Got it" turns to the page on leaving kids mode, whose "Next" opens kids home. */
@RunWith(RobolectricTestRunner.class)
public class KidsModeFirstRunActivityTest {

    private static final String KIDS_HOME = "com.zentevio.activity.kidsmode.home.KidsModeHomeActivity";

    private KidsModeFirstRunActivity startKidsMode() {
        ModesManager.setMode(AppMode.KIDS);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsModeFirstRunActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(KidsModeFirstRunActivity.class, started).setup().get();
    }

    @Test
    public void gotItShowsTheNextPageWhoseNextOpensKidsHome() {
        KidsModeFirstRunActivity activity = startKidsMode();
        Button button = activity.findViewById(R.id.got_it_button);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.GONE, activity.findViewById(R.id.shell_kids_first_parent_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shell_kids_next_container).getVisibility());
        assertEquals(activity.getString(R.string.kids_first_run_next_title),
                ((TextView) activity.findViewById(R.id.shell_kids_next_title)).getText().toString());
        assertEquals(activity.getString(R.string.kids_first_run_next), button.getText().toString());

        button.performClick();

        assertEquals(KIDS_HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ModesManager.isKidsModeOn());
    }
}
