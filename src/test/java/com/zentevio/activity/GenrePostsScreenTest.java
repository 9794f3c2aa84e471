package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("Indie Rock " + activity.getString(com.prirara.torraria.R.string.genre_screens_posts_title_suffix),
                activity.getTitle().toString());
    }
}
