/*
 * Opens the tag hub screen under Robolectric, with tags built in code, and checks against the stub
 * server what it lists and what taps start. One test uses a plain tag and taps its listed
 * playlist. The other uses a tag built with four arguments and follows its tag row to another hub
 * and its stations button to the genre stations screen. ScreenText.await finds a view by its text
 * and ScreenText.awaitStarted waits for the next started intent.
 */
package com.zentevio.playlist.taghub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Tag;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.activity.radio.GenreStationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tag's hub lists the editorial playlists that carry the tag; a tapped one opens in the playlist screen. A genre's hub
 * heads them with the genre's tags, each opening its own hub, and buttons to the genre's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TagHubActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theTagsPlaylistsAreListedAndOpen() throws InterruptedException {
        // The third Tag argument is null here, while the genre test passes two more values.
        Intent intent = TagHubActivity.newIntent(ApplicationProvider.getApplicationContext(),
                new Tag("tag.402", "Workout", null), "test");
        TagHubActivity activity = Robolectric.buildActivity(TagHubActivity.class, intent).setup().get();

        // A null result means the text never appeared, which the next assertion reports.
        View row = ScreenText.await(activity, "Harbour Mornings");
        assertNotNull("the tag's playlist is not listed", row);
        ScreenText.tapRow(row);

        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        // The playlist id travels as a string extra under the playlist screen's key.
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void aGenresHubOpensItsTagsAndItsScreens() throws InterruptedException {
        Intent intent = TagHubActivity.newIntent(ApplicationProvider.getApplicationContext(),
                new Tag("g.1", "Rock", "g.1", "Rock"), "test");
        TagHubActivity activity = Robolectric.buildActivity(TagHubActivity.class, intent).setup().get();

        View tag = ScreenText.await(activity, "Workout");
        assertNotNull("the genre's tags are not shown", tag);
        // A tag row opens another hub, whose intent carries the chosen tag as a parcelable under
        // "tag".
        tag.performClick();
        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(TagHubActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tag.402", ((Tag) opened.getParcelableExtra("tag")).getId());

        // This result is clicked without a null check, so a missing button fails with an
        // exception.
        ScreenText.await(activity, "Stations").performClick();
        opened = ScreenText.awaitStarted(activity);
        assertEquals(GenreStationsActivity.class.getName(), opened.getComponent().getClassName());
        // The genre's id travels to the stations screen under "theGenreId".
        assertEquals("g.1", opened.getStringExtra("theGenreId"));
    }
}
