package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginManager;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radio tab: the server's top stations fill the carousel; a tapped station card plays that station; kids/car mode leave it. */
@RunWith(RobolectricTestRunner.class)
public class RadioHubActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsAda() throws Exception {
        server.signInAsAdaStreaming();
    }

    @Test
    public void tappingATopStationCardPlaysIt() throws InterruptedException {
        RadioHubActivity activity = Robolectric.buildActivity(RadioHubActivity.class).setup().get();
        View carousel = activity.findViewById(com.prirara.torraria.R.id.recyclerCarousel);
        View card = null;
        long end = System.currentTimeMillis() + 10000;
        while (card == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            carousel.layout(0, 0, 1080, 1200);
            card = cardShowing(carousel, "Night Jazz Radio");
        }
        assertNotNull("no card for Night Jazz Radio", card);

        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.602", playing.getContentId());
    }

    /** The carousel's card (a child of its list) that shows the given text. */
    private static View cardShowing(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = cardShowing(child, text);
                if (found != null) {
                    return view instanceof RecyclerView ? child : found;
                }
            }
            return null;
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    @Test
    public void inKidsModeItPlaysTheAskedStationAndLeavesForHome() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // The asked station plays for a member signed in as the app signs in (the session, not only the tokens).
        AtomicReference<LoginManager.SigninCallback.SigninResult> signIn = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(app, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> signIn.set(outcome));
        for (int i = 0; i < 500 && signIn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, signIn.get());
        ModesManager.setMode(AppMode.KIDS);
        shadowOf(app).getNextStartedActivity();

        RadioHubActivity activity = Robolectric.buildActivity(RadioHubActivity.class,
                RadioHubActivity.createIntent(app, "sas.601", true)).create().get();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("com.zentevio.home.HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.601", playing.getContentId());
    }
}
