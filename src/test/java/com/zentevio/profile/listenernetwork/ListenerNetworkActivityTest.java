package com.zentevio.profile.listenernetwork;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.home.HomeActivity;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.profile.details.OtherProfileActivity;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingFriendsTracksActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTodayTracksActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTopListenersTracksActivity;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's listener network card plays today's trending tracks and opens their list. The listener network, opened by
 * the card's "see more": the followed members' row names their tracks' artists,
 * and its "see all" opens the friends' trending tracks; the top listeners' row plays their tracks and opens their list;
 * a matched member's row opens their tracks, their avatar their profile; without the service the screen shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerNetworkActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The friends row's artists text and "see all" button, as FriendsTracksViewHolder$$ViewBinder finds them. */
    private static final int ARTISTS = 2131689964;
    private static final int SEE_ALL = 2131689707;
    /** The home card's "see more", as ListenerNetworkView$$ViewBinder finds it. */
    private static final int SEE_MORE = 2131690083;
    /** The card's play button (ListenerNetworkView$$ViewBinder). */
    private static final int CARD_PLAY = 2131689876;
    /** The top listeners row's play button (TopListenerTracksViewHolder$$ViewBinder). */
    private static final int PLAY = 2131689962;
    /** A recommended member's row and avatar (RecommendedUsersLimitedSizeListView). */
    private static final int MEMBER_ROW = 2131689707;
    private static final int AVATAR = 2131689654;
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    private static View findById(View root, int id, String text) {
        if (root.getId() == id && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findById(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFriendsRowShowsTheirArtistsAndOpensTheirTrendingTracks() throws Exception {
        server.signInAsAda();
        View seeMore = findById(homeCard(), SEE_MORE, null);
        seeMore.performClick();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(ListenerNetworkActivity.class.getName(), opened.getComponent().getClassName());

        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class, opened).setup().get();
        // the friends' row is the list's third section: ada follows ben, whose tracks (Low Orbit, Static Bloom) are
        // Lumen Drift's
        View friendsRow = section(activity, 2, v -> findById(v, ARTISTS, "Lumen Drift") != null);

        findById(friendsRow, SEE_ALL, null).performClick();
        assertEquals(TrendingFriendsTracksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The listener network card of the home that the start opens, once its tracks are there. */
    private static ListenerNetworkView homeCard() throws InterruptedException {
        AppSettings.setHasLaunched(true);
        View home = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 8000);
            View card = findById(home, SEE_MORE, null);
            while (card != null && !(card instanceof ListenerNetworkView)) {
                card = (View) card.getParent();
            }
            if (card != null && ((ListenerNetworkView) card).artists != null) {
                return (ListenerNetworkView) card;
            }
        }
        throw new AssertionError("no listener network card");
    }

    @Test
    public void theHomeCardPlaysTodaysTrendingTracksAndOpensTheirList() throws Exception {
        server.signInAsAda();
        ListenerNetworkView card = homeCard();

        findById(card, CARD_PLAY, null).performClick();
        waitFor(() -> DependenciesManager.get().getPlayer().getCurrentTrack() != null);
        assertEquals(PlayContext.Type.TASTE_OVERLAP_TRENDING_TODAY, DependenciesManager.get().getPlayer().getPlayContext().getType());
        // today's tracks of all the other members: ben's
        assertEquals("tra.307", DependenciesManager.get().getPlayer().getCurrentTrack().trackId);

        card.performClick();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(TrendingTodayTracksActivity.class.getName(), opened.getComponent().getClassName());
        TrendingTodayTracksActivity list = Robolectric.buildActivity(TrendingTodayTracksActivity.class, opened).setup().get();
        assertTrue(ScreenText.await(list, "Static Bloom") != null);
    }

    /** Lays the screen out until the section at position satisfies shown; returns its view. */
    private static View section(ListenerNetworkActivity activity, int position, Predicate<View> shown) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null && shown.test(holder.itemView)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("section " + position + " not shown");
    }

    @Test
    public void theTopListenersRowPlaysTheirTracksAndOpensTheirTrendingList() throws Exception {
        server.signInAsAda();
        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class).setup().get();
        // the second section: what the other members play and favour (ben's Lumen Drift tracks)
        View row = section(activity, 1, v -> findById(v, ARTISTS, "Lumen Drift") != null);

        findById(row, PLAY, null).performClick();
        waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null);
        assertEquals(PlayContext.Type.TASTE_OVERLAP_TOP_LISTENERS, DependenciesManager.get().getPlayer().getPlayContext().getType());

        findById(row, SEE_ALL, null).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendingTopListenersTracksActivity.class.getName(), opened.getComponent().getClassName());
        TrendingTopListenersTracksActivity list = Robolectric.buildActivity(TrendingTopListenersTracksActivity.class, opened)
                .setup().get();
        assertTrue(ScreenText.await(list, "Low Orbit") != null && ScreenText.await(list, "Static Bloom") != null);
    }

    @Test
    public void aMatchedMembersRowOpensTheirTracksAndTheirAvatarTheirProfile() throws Exception {
        server.signInAsAda();
        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class).setup().get();
        // the last section: the members matched to ada's taste, each with their share of it
        View row = section(activity, 3, v -> findById(v, MEMBER_ROW, null) != null);
        View ben = (View) ScreenText.withText(row, "Ben Brandt").getParent();
        // ada and ben share no track
        assertTrue(ScreenText.withText(ben, "0% taste match") != null);

        ben.performClick();
        Intent tracks = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleUserTracksActivity.class.getName(), tracks.getComponent().getClassName());
        assertEquals(BEN, tracks.getStringExtra("EXTRA_GUID"));

        findById(ben, AVATAR, null).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(BEN, profile.getStringExtra("guid"));
    }

    @Test
    public void withoutTheServiceTheScreenShowsItsErrorInsteadOfTheList() throws Exception {
        server.signInAsAda();
        stubs.server.StubServer.stop();
        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class).setup().get();

        waitFor(() -> activity.errorMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(activity.getString(com.zentevio.R.string.listener_network_error), activity.errorMessage.getText().toString());
    }
}
