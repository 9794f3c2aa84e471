/*
 * Reaches the favourites screen the way a member would. Signed in as Ada, the test opens Ben's
 * profile and taps his first favourite so the player starts in his favourites. It then builds the
 * player screen and taps its container line, and the intent that tap starts launches the
 * favourites screen. Each poll waits for an asynchronous step before the next step relies on it,
 * and the player is stopped in a finally block so playback does not outlive the test.
 */
package com.zentevio.profile;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.OtherProfileActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's favourites (the favourites play context's screen): a favourite played from their profile plays in that context,
 * whose line in the player opens the screen, titled by the member's name, their tracks listed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFavoritesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Ben's member id; the profile, title and favourite track asserted below are his as the stub
     * server answers them.
     */
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Test
    public void aMembersFavoritesAreListedUnderTheirName() throws Exception {
        // Declared outside the try so the intent read from the player screen is still in scope
        // after the finally block.
        android.content.Intent opened;
        server.signInAsAda();
        // a favourite played from the member's profile plays in their favourites, which the player's container line opens
        BaseProfileActivity bens = Robolectric.buildActivity(OtherProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), BEN)).setup().get();
        waitFor(() -> bens.favoritesListView.getChildCount() > 0);
        bens.favoritesListView.getChildAt(0).performClick();
        PlayerController player = DependenciesManager.get().getPlayer();
        try {
            // The container line is tapped only once a track is current, after playback from the
            // favourite tap has started.
            waitFor(() -> player.getCurrentTrack() != null);
            PlayerActivity playerScreen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            playerScreen.findViewById(com.zentevio.R.id.playback_container).performClick();
            opened = shadowOf(playerScreen).getNextStartedActivity();
        } finally {
            // Runs even when a step above throws, so the player does not keep playing into later
            // tests.
            player.stop();
        }
        UserFavoritesActivity activity = Robolectric.buildActivity(UserFavoritesActivity.class, opened).setup().get();
        // The items and the member's name arrive asynchronously, and the title is built from the
        // name, so both are waited for before anything is asserted.
        waitFor(() -> activity.getAdapter().getItems().size() > 0 && activity.userName != null);

        assertEquals("ben_b's Favorites", activity.getTitle().toString());
        assertEquals(1, activity.getAdapter().getItems().size());
        assertEquals("Low Orbit", activity.getAdapter().getItems().get(0).getName());
    }
}
