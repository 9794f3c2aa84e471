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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tag's hub lists the editorial playlists that carry the tag; a tapped one opens in the playlist screen. */
@RunWith(RobolectricTestRunner.class)
public class TagHubActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theTagsPlaylistsAreListedAndOpen() throws InterruptedException {
        Intent intent = TagHubActivity.newIntent(ApplicationProvider.getApplicationContext(),
                new Tag("tag.402", "Workout", null), "test");
        TagHubActivity activity = Robolectric.buildActivity(TagHubActivity.class, intent).setup().get();

        View row = ScreenText.await(activity, "Harbour Mornings");
        assertNotNull("the tag's playlist is not listed", row);
        ScreenText.tapRow(row);

        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }
}
