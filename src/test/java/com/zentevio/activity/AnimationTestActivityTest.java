/*
 * Checks the animation screen's stop and start buttons by reading the bars' vertical scale
 * straight after each click.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The animation test screen (opened by its own intent): stop leaves each bar at its last key frame; start drives them again. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTestActivityTest {

    @Test
    public void stopHoldsTheBarsAtTheirLastKeyFrameAndStartDrivesThemAgain() {
        AnimationTestActivity screen = Robolectric.buildActivity(AnimationTestActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), AnimationTestActivity.class)).setup().get();
        ViewGroup bars = screen.findViewById(R.id.bars_animation);

        screen.findViewById(R.id.stop_animation).performClick();
        // After stop, the first two bars are expected at scales 0.3 and 0.8, each within 0.01.
        assertEquals(0.3f, bars.getChildAt(0).getScaleY(), 0.01f);
        assertEquals(0.8f, bars.getChildAt(1).getScaleY(), 0.01f);

        // Sets an off-frame scale by hand, so a change after start can only come from the
        // animation running again.
        bars.getChildAt(0).setScaleY(0.55f);
        screen.findViewById(R.id.start_animation).performClick();
        // Idles the main looper so the restarted animation runs frames before the scale is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0.55f, bars.getChildAt(0).getScaleY(), 0.01f);
    }
}
