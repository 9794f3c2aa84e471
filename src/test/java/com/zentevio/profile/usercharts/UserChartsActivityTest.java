/*
 * Drives a member's charts screen and checks what its tabs show. Both tests first sign in as the
 * same member through the stub server rule. The first test opens the member's own profile, clicks
 * its charts entry and builds the charts screen from the intent that click started. The second
 * test builds the charts screen straight from an intent. Each test then finds the wanted tab among
 * the screen's fragments and waits until that tab has rows before reading it.
 */
package com.zentevio.profile.usercharts;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.MyProfileActivity;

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
 * A member's charts (the profile's top genres and artists open them): the albums tab ranks the member's albums by plays;
 * a tapped track of the tracks tab plays in the chart's context.
 */
@RunWith(RobolectricTestRunner.class)
public class UserChartsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Member id used both to open the profile and to name the owner of the charts.
     */
    private static final String ADA = "11111111-aaaa-4aaa-8aaa-000000000001";

    @Test
    public void theAlbumsTabRanksTheMembersAlbumsByPlays() throws Exception {
        server.signInAsAda();
        // the own profile's artist count opens them (its view carries the numeric id the screen binds, a menu id by its type byte)
        BaseProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), ADA)).setup().get();
        // The charts entry is clicked only once the screen holds its loaded profile.
        waitFor(() -> profile.profile != null);
        profile.findViewById(com.zentevio.R.menu.open_user_charts).performClick();
        // Builds the charts screen from the intent the click started, so the screen gets exactly
        // the extras the profile put in it.
        UserChartsActivity activity = Robolectric.buildActivity(UserChartsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        AlbumChartFragment albums = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof AlbumChartFragment) {
                albums = (AlbumChartFragment) fragment;
            }
        }
        // A separate copy is needed because the lambda below may only capture an effectively final
        // local, and albums is reassigned in the loop.
        AlbumChartFragment chart = albums;
        waitFor(() -> chart.getItemCount() > 0);

        // ada's plays and favourite tracks: Night Room Sessions 3, Paper Harbour 2, Slow Signals 1
        List<String> names = new ArrayList<>();
        for (Album album : chart.getAdapter().getItems()) {
            names.add(album.getName());
        }
        assertEquals(List.of("Night Room Sessions", "Paper Harbour", "Slow Signals"), names);
    }

    /**
     * Returns the first fragment of the given type among the screen's fragments, and fails the
     * test with the type's name when none is attached.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F tab(UserChartsActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aTrackOfTheTracksTabPlaysInTheChartsContext() throws Exception {
        server.signInAsAda();
        UserChartsActivity activity = Robolectric.buildActivity(UserChartsActivity.class,
                UserChartsActivity.createAlbumsIntent(ApplicationProvider.getApplicationContext(), ADA)).setup().get();
        TracksChartFragment tracks = tab(activity, TracksChartFragment.class);
        waitFor(() -> tracks.getItemCount() > 0);

        String first = ((Track) tracks.getAdapter().getItems().get(0)).getId();
        // the tracks tab's first row, under its play header
        ListView list = tracks.getView().findViewById(com.zentevio.R.id.list_content_list_fragment);
        // Has the list build its row views from the adapter, so the click below has rows to act
        // on.
        shadowOf(list).populateItems();
        // The position is the header count, so with one header view the click lands at position 1,
        // which is the first track row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        waitFor(() -> DependenciesManager.get().getPlayer().getCurrentTrack() != null);
        // The player must be in the charts' play context and must also be playing the row that was
        // tapped.
        assertEquals(PlayContext.Type.USER_CHARTS, DependenciesManager.get().getPlayer().getPlayContext().getType());
        assertEquals(first, DependenciesManager.get().getPlayer().getCurrentTrack().trackId);
    }
}
