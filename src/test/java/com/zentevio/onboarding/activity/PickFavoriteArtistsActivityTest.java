/*
 * Runs the last onboarding step on its own, starting PickFavoriteArtistsActivity with a "genres"
 * extra of g.4 after a sign-in made through the app. It checks that the next button stays off
 * until a row is clicked, and that finishing saves the picked name in PendingSelectionStore, marks
 * member-1 done and starts HomeActivity. The controller is kept in a field so the activity can be
 * torn down after each test.
 */
package com.zentevio.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.PendingSelectionStore;
import onboarding.OnboardingReset;

/** Onboarding's last step against the server replacement: pick an artist of a genre, finish, go home. */
@RunWith(RobolectricTestRunner.class)
public class PickFavoriteArtistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private ActivityController<PickFavoriteArtistsActivity> controller;

    @Before
    public void startServer() throws Exception {
        // onboarding follows a sign-in
        server.signInAsAdaThroughTheApp();
        // Set after the sign-in, so member-1 is the id in place when the step finishes.
        AppSettings.setUserId("member-1");
    }

    @After
    public void stopServer() {
        // Null when the test failed before building the activity; otherwise the activity is run
        // through pause, stop and destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private RecyclerView awaitArtists(PickFavoriteArtistsActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.favoriteArtistsRecyclerView);
        // Unlike the route test's helper, this waits for any row and asserts nothing; it calls
        // getAdapter() directly, so setup must already have set an adapter.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    @Test
    public void pickingAnArtistOfTheChosenGenreFinishesOnboarding() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PickFavoriteArtistsActivity.class);
        ArrayList<String> genres = new ArrayList<>(List.of("g.4"));
        intent.putExtra("genres", genres);
        controller = Robolectric.buildActivity(PickFavoriteArtistsActivity.class, intent).setup();
        PickFavoriteArtistsActivity activity = controller.get();

        RecyclerView list = awaitArtists(activity);
        // The first row's name, kept to compare with what the store holds after finishing.
        String first = ((android.widget.TextView) list.getChildAt(0)).getText().toString();
        assertTrue(!first.isEmpty());
        assertTrue(!activity.findViewById(R.id.favoriteArtistsNextButton).isEnabled());

        list.getChildAt(0).performClick();
        assertTrue(activity.findViewById(R.id.favoriteArtistsNextButton).isEnabled());
        activity.findViewById(R.id.favoriteArtistsNextButton).performClick();

        assertEquals(List.of(first), new PendingSelectionStore(activity).getArtistNames());
        assertTrue(OnboardingReset.isDone("member-1"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zentevio.home.HomeActivity", home.getComponent().getClassName());
    }
}
