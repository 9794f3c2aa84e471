package com.zentevio.profile.listenernetwork.recommendedtracks;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The listener network's track screens: "trending among people you follow" (the friends row's "see all") lists
 * the tracks that the followed members favour and played, and a tapped one plays; a load that fails shows the list's
 * error; a member's screen (from a taste match) lists theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Test
    public void theFollowedMembersTracksAreListedAndATappedOnePlays() throws Exception {
        server.signInAsAda();
        TrendingTracksActivity activity = Robolectric.buildActivity(TrendingFriendsTracksActivity.class).setup().get();
        waitFor(() -> !activity.controller.getTracks().isEmpty());

        // ada follows ben, whose favourite is Low Orbit and who played Low Orbit and Static Bloom
        List<String> names = new ArrayList<>();
        for (Track track : activity.controller.getTracks()) {
            names.add(track.getName());
        }
        assertEquals(List.of("Low Orbit", "Static Bloom"), names);

        // a tapped row plays its track, in the followed members' context
        ScreenText.tapRow(ScreenText.await(activity, "Static Bloom"));
        waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null
                && DependenciesManager.get().getPlayer().getCurrentTrack() != null);
        assertEquals(PlayContext.Type.TASTE_OVERLAP_NETWORK, DependenciesManager.get().getPlayer().getPlayContext().getType());
        assertEquals("tra.308", DependenciesManager.get().getPlayer().getCurrentTrack().trackId);
    }

    @Test
    public void aLoadThatFailsShowsTheListsErrorInsteadOfTracks() throws Exception {
        server.signInAsAda();
        StubServer.stop();
        TrendingTracksActivity activity = Robolectric.buildActivity(TrendingTodayTracksActivity.class).setup().get();

        TextView error = activity.recyclerLayout.getErrorDefaultTextView();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.list_item_error_loading_text1_nonums), error.getText().toString());
        assertTrue(activity.controller.getTracks().isEmpty());
    }

    @Test
    public void aMembersTrackScreenListsThatMembersTracksUnderTheirHeader() throws Exception {
        server.signInAsAda();
        SingleUserTracksActivity activity = Robolectric.buildActivity(SingleUserTracksActivity.class,
                SingleUserTracksActivity.createIntent(ApplicationProvider.getApplicationContext(), BEN, "ben_b")).setup().get();
        waitFor(() -> !activity.controller.getTracks().isEmpty());

        assertEquals("Low Orbit", activity.controller.getTracks().get(0).getName());
        assertNotNull(activity.overlapPercentView);
    }
}
