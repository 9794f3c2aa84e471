package com.zentevio.player.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping the cast notification (its target activity) opens the app's player. */
@RunWith(RobolectricTestRunner.class)
public class CastTargetActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theCastNotificationOpensThePlayer() {
        // the app is in front (its player screen is resumed) when the notification is tapped
        PlayerActivity inFront = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        CastTargetActivity target = Robolectric.buildActivity(CastTargetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(target.isFinishing());
        Intent next = shadowOf(inFront).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    }
}
