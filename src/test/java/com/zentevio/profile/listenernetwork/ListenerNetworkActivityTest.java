package com.zentevio.profile.listenernetwork;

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

import com.zentevio.activity.StubServerRule;
import com.zentevio.home.HomeActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingFriendsTracksActivity;
import com.zentevio.util.AppSettings;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The listener network, opened by the home card's "see more": the followed members' row names their tracks' artists,
 * and its "see all" opens the friends' trending tracks.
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
        AppSettings.setHasLaunched(true);
        // the home that the start opens: its listener network card's "see more"
        View home = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
        View seeMore = null;
        long end = System.currentTimeMillis() + 10000;
        while (seeMore == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 8000);
            seeMore = findById(home, SEE_MORE, null);
        }
        assertTrue("no listener network card", seeMore != null);
        seeMore.performClick();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(ListenerNetworkActivity.class.getName(), opened.getComponent().getClassName());

        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class, opened).setup().get();
        View root = activity.getWindow().getDecorView();
        View friendsRow = null;
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            // the friends' row is the list's third section
            RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(2);
            friendsRow = holder == null ? null : holder.itemView;
            if (friendsRow != null && findById(friendsRow, ARTISTS, "Lumen Drift") != null) {
                break;
            }
        }
        // ada follows ben, whose tracks (Low Orbit, Static Bloom) are Lumen Drift's
        assertTrue("no friends row", friendsRow != null && findById(friendsRow, ARTISTS, "Lumen Drift") != null);

        findById(friendsRow, SEE_ALL, null).performClick();
        assertEquals(TrendingFriendsTracksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
