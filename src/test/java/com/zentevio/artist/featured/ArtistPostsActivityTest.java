/*
 * Drives the artist-posts screen end to end against the stub server rule. A signed-in member opens
 * the screen for artist id art.101 through its companion intent factory. The test waits for a
 * known post title to render, taps its row and checks that the activity started next is the
 * editorial post detail screen.
 */
package com.zentevio.artist.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An artist's posts: the service's posts about the artist; a tapped one opens the post. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPostsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheArtistsPostsAndOpensATappedOne() throws Exception {
        server.signInAsAda();
        Intent intent = ArtistPostsActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(),
                new ArtistPostsParams("art.101", "Artist Screen"));
        ArtistPostsActivity activity = Robolectric.buildActivity(ArtistPostsActivity.class, intent).setup().get();

        // Waits until a view showing the title appears; if it never does, the assertion message
        // lists every text on screen, so a failure shows what did render.
        View post = ScreenText.await(activity, "Meet The Copper Kites");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), post);
        ScreenText.tapRow(post);

        // The started intent is read through the helper that waits for it, and only its class name
        // is compared.
        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
