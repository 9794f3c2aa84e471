/*
 * Signs in against the stub server and opens the member's top artists screen, then waits for a
 * known artist to appear. It taps that artist's row and checks that the started intent targets the
 * artist screen and carries that artist's id in the expected extra.
 */
package com.zentevio.artistlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member's top artists (from her plays); a tapped one opens the artist's page. */
@RunWith(RobolectricTestRunner.class)
public class MyTopArtistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aTappedTopArtistOpensTheArtist() throws Exception {
        server.signInAsAda();
        MyTopArtistsActivity activity = Robolectric.buildActivity(MyTopArtistsActivity.class).setup().get();
        View artist = ScreenText.await(activity, "Lumen Drift");
        // If the artist never appears, the assertion message lists every text on screen.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), artist);

        ScreenText.tapRow(artist);

        // The intent is read straight from the shadow with no wait, so the tap must start the
        // activity at once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), opened.getComponent().getClassName());
        // The extra is looked up by its literal key, so the artist screen must store the id under
        // exactly this string.
        assertEquals("art.103", opened.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }
}
