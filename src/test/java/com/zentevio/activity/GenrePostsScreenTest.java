/*
 * Opens the genre posts screen for g.4 and waits for a post title from the stub server. The second
 * test also recreates the activity through its ActivityController, as a configuration change
 * would, and checks that the post is listed again.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A genre's editorial posts: the server's posts of the genre, under the genre's title. */
@RunWith(RobolectricTestRunner.class)
public class GenrePostsScreenTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheGenresPosts() throws InterruptedException {
        GenrePostsScreen activity = Robolectric.buildActivity(GenrePostsScreen.class,
                GenrePostsScreen.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock")).setup().get();

        assertNotNull("the genre's post isn't listed", ScreenText.await(activity, "Meet The Copper Kites"));
        // The title is the genre's name, a space, and a suffix from resources.
        assertEquals("Indie Rock " + activity.getString(com.prirara.torraria.R.string.genre_screens_posts_title_suffix),
                activity.getTitle().toString());
    }

    @Test
    public void listsTheGenresPostsAgainWhenRecreated() throws InterruptedException {
        ActivityController<GenrePostsScreen> screen = Robolectric.buildActivity(GenrePostsScreen.class,
                GenrePostsScreen.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock")).setup();
        assertNotNull(ScreenText.await(screen.get(), "Meet The Copper Kites"));

        // recreate replaces the activity, so get is called again; the instance from screen.get()
        // before would be the old one.
        GenrePostsScreen activity = screen.recreate().get();
        assertNotNull("the genre's post isn't listed after a rotation", ScreenText.await(activity, "Meet The Copper Kites"));
    }
}
