/*
 * Opens the playlist builder home for an existing playlist through its intent, waits for the
 * pager's four pages and checks that the builder session's picks start as the playlist's tracks.
 * It then moves to the third page and lays out the pager so that page's fragment exists, adds the
 * first suggestion, saves from the menu, reads the playlist back from the service and opens the
 * builder's search. BuilderSessionManager is a singleton, so its picks are cleared after each
 * test.
 */
package com.zentevio.playlist.builder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.search.PlaylistBuilderSearchActivity;
import com.zentevio.playlist.details.PlaylistActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The playlist builder's home (opened through its own intent: its opener in the first commit, PlaylistNavigator's
 * openBuilder, opens the new playlist's details screen instead), signed in as Ada on her playlist: the picks start
 * from the playlist's tracks, the suggestions page offers tracks like them (none already picked), a suggested track
 * added and saved is on the service's playlist, and the save shows the playlist; the menu's search opens the
 * builder's search.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBuilderHomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @After
    public void clearBuilderPicks() {
        // Without this clear, the singleton's picks would carry over into the next test.
        BuilderSessionManager.getInstance().getTracks().clear();
    }

    private static View suggestionsPage(PlaylistBuilderHomeActivity home) {
        // Looks the page up by the pager adapter's tag of the form "android:switcher:" + pager id
        // + ":" + position, so position 2 is the third page; before that page exists the result is
        // null.
        androidx.fragment.app.Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        return page == null ? null : page.getView();
    }

    @Test
    public void aSuggestedTrackAddedInTheBuilderIsSavedToThePlaylist() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        Intent intent = PlaylistBuilderHomeActivity.createIntent(ApplicationProvider.getApplicationContext(), "mp.801",
                "Ada's Mix", null, null);
        PlaylistBuilderHomeActivity home = Robolectric.buildActivity(PlaylistBuilderHomeActivity.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // Four pages show that loading is done; the picks are checked only after that.
        ScreenText.waitFor(() -> pager.getAdapter().getCount() == 4);
        BuilderSessionManager session = BuilderSessionManager.getInstance();
        assertEquals(Arrays.asList("tra.301", "tra.305", "tra.308"), ContentItem.toIds(session.getTracks()));
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.wizard_fab).getVisibility());

        // The change is made without smooth scrolling, and the layout that follows makes the pager
        // create the page.
        pager.setCurrentItem(2, false);
        PlaylistTestSetup.layOut(pager);
        ScreenText.waitFor(() -> suggestionsPage(home) != null);
        RecyclerView suggestions = suggestionsPage(home).findViewById(R.id.content_recycler_recyclerView);
        ScreenText.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
        // Layout places the rows, so getChildAt(0) is the first suggestion.
        PlaylistTestSetup.layOut(suggestions);
        View first = suggestions.getChildAt(0);
        assertEquals("Salt on the Rails", ((TextView) first.findViewById(R.id.binding_text1)).getText().toString());
        ScreenText.tapRow(first.findViewById(R.id.add_remove_track_icon));
        // Adding appends tra.302 after the three picks from the playlist.
        assertEquals(Arrays.asList("tra.301", "tra.305", "tra.308", "tra.302"), ContentItem.toIds(session.getTracks()));

        shadowOf(home).clickMenuItem(R.id.menu_item_save);
        // The save ends by starting the playlist screen, which is awaited before the service is
        // read.
        Intent shown = ScreenText.awaitStarted(home);
        assertEquals(PlaylistActivity.class.getName(), shown.getComponent().getClassName());
        // The playlist is read from the service past the cache, so this checks the saved tracks
        // and not the session's.
        List<String> saved = ContentItem.toIds(PlaylistTestSetup.loadFromService("mp.801").getTracks());
        assertEquals(Arrays.asList("tra.301", "tra.305", "tra.308", "tra.302"), saved);

        shadowOf(home).clickMenuItem(R.id.menu_item_search);
        // The search screen is started for a result, so it is read from the for-result queue.
        assertEquals(PlaylistBuilderSearchActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
