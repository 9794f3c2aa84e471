/*
 * Drives the tag screen end to end against the stub server: an intent built from a tag id and
 * display name opens the screen, the test polls until the adapter holds the server's playlists,
 * and it checks the single row and the title. It then passes that row to the click handler and
 * reads the intent the screen started from the activity's shadow.
 */
package com.zentevio.playlistlounge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.details.PlaylistActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import o.TagItem;

/**
 * A tag's screen: the editorial playlists that carry the tag are listed under the tag's name, and a tapped
 * one opens in the playlist screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDetailsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theTagsPlaylistsAreListedAndOpen() throws InterruptedException {
        // Only the tag id and the display name are given and the last two arguments stay null; the
        // name is what the title shows later.
        Intent intent = TagDetailsActivity.createTagIntentFromParts(ApplicationProvider.getApplicationContext(),
                "tag.402", "Workout", null, null);
        TagDetailsActivity activity = Robolectric.buildActivity(TagDetailsActivity.class, intent).setup().get();

        // The playlists load asynchronously, so the count is polled first; asserting at once would
        // see an empty adapter.
        ScreenText.waitFor(() -> activity.getAdapter().getItemCount() > 0);
        assertEquals(1, activity.getAdapter().getItemCount());
        TagItem item = activity.getAdapter().getItems().get(0);
        assertEquals("Harbour Mornings", item.getName());
        assertEquals("Workout", activity.getTitleText());

        // Calls the handler directly with the row's item and position 0 instead of tapping a view;
        // the started intent is only recorded by the shadow, so no playlist screen is launched.
        activity.onItemClicked(item, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }
}
