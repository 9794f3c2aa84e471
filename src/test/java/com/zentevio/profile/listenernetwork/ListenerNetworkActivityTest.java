package com.zentevio.profile.listenernetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingFriendsTracksActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The listener network (the home card's "see more"): the followed members' row names their tracks' artists,
 * and its "see all" opens the friends' trending tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerNetworkActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The friends row's artists text and "see all" button, as FriendsTracksViewHolder$$ViewBinder finds them. */
    private static final int ARTISTS = 2131689964;
    private static final int SEE_ALL = 2131689707;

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
        ListenerNetworkActivity activity = Robolectric.buildActivity(ListenerNetworkActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ListenerNetworkActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        View friendsRow = null;
        long end = System.currentTimeMillis() + 10000;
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
