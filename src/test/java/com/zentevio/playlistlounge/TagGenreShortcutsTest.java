/*
 * Checks that a genre tag's screen wires its four shortcut views to the genre's screens. The tag
 * is built with the same id for tag and genre, each shortcut is clicked in turn, and after each
 * click the next started intent is taken from the activity's shadow and its target class and genre
 * extra are checked. Each getNextStartedActivity call takes one intent off the recorded list, so
 * every click has to be followed by its own read, in this order.
 */
package com.zentevio.playlistlounge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenrePostsScreen;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.radio.GenreStationsActivity;
import com.zentevio.content.Tag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A genre's tag (home's tag row): its shortcuts open the genre's popular music, new albums, stations and posts. */
@RunWith(RobolectricTestRunner.class)
public class TagGenreShortcutsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theShortcutsOpenTheGenresScreens() {
        // Tag id and genre id are both g.1 here, so the extras below don't tell which of the two a
        // shortcut passes on.
        Intent intent = TagDetailsActivity.createTagIntent(ApplicationProvider.getApplicationContext(),
                new Tag("g.1", "Rock", "g.1", "Rock"));
        TagDetailsActivity activity = Robolectric.buildActivity(TagDetailsActivity.class, intent).setup().get();

        activity.findViewById(R.id.popular).performClick();
        Intent popular = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopularGenreMusicPagerActivity.class.getName(), popular.getComponent().getClassName());
        // Each target screen reads the genre id under its own extra key, so the key differs per
        // assertion: GenreId here, theGenreId for stations, genreId for posts.
        assertEquals("g.1", popular.getStringExtra("GenreId"));

        activity.findViewById(R.id.new_releases).performClick();
        Intent albums = shadowOf(activity).getNextStartedActivity();
        // Only the target class is checked for new releases; no extra of this intent is asserted.
        assertEquals(GenreAlbumsPagerActivity.class.getName(), albums.getComponent().getClassName());

        activity.findViewById(R.id.stations).performClick();
        Intent stations = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenreStationsActivity.class.getName(), stations.getComponent().getClassName());
        assertEquals("g.1", stations.getStringExtra("theGenreId"));

        activity.findViewById(R.id.featured).performClick();
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenrePostsScreen.class.getName(), posts.getComponent().getClassName());
        assertEquals("g.1", posts.getStringExtra("genreId"));
    }
}
