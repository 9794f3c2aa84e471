package com.zentevio.profile.listenernetwork.recommendedtracks;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The listener network's track screens: "trending among people you follow" (the friends row's "see all") lists
 * the tracks that the followed members favour and played; a member's screen (from a taste match) lists theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Test
    public void theFollowedMembersTracksAreListed() throws Exception {
        server.signInAsAda();
        TrendingTracksActivity activity = Robolectric.buildActivity(TrendingFriendsTracksActivity.class).setup().get();
        waitFor(() -> !activity.controller.getTracks().isEmpty());

        // ada follows ben, whose favourite is Low Orbit and who played Low Orbit and Static Bloom
        List<String> names = new ArrayList<>();
        for (Track track : activity.controller.getTracks()) {
            names.add(track.getName());
        }
        assertEquals(List.of("Low Orbit", "Static Bloom"), names);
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
