package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The artist page's "Biography" row (a plan that doesn't stream) opens the bio screen with the artist's bio from the server. */
@RunWith(RobolectricTestRunner.class)
public class BioReviewActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theBiographyRowShowsTheArtistsBio() throws Exception {
        // The biographies row shows for a member whose plan doesn't stream (ada's, as she signs in).
        server.signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.<String>emptyList());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArtistActivity.class);
        ArtistActivity.putArtistExtras(intent, "art.101", null, false, false, null);
        ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
        View biography = ScreenText.await(artist, "Biography");
        assertNotNull("no biography row", biography);
        // the artist's name, which the row hands on as the screen's title, has loaded too
        assertNotNull(ScreenText.await(artist, "The Copper Kites"));

        ScreenText.tapRow(biography);

        Intent opened = ScreenText.awaitStarted(artist);
        assertEquals(BioReviewActivity.class.getName(), opened.getComponent().getClassName());
        BioReviewActivity bio = Robolectric.buildActivity(BioReviewActivity.class, opened).setup().get();
        assertNotNull(ScreenText.texts(bio.getWindow().getDecorView()).toString(),
                ScreenText.await(bio, "A four-piece from a harbour town that plays bright, fast indie rock."));
        assertEquals("The Copper Kites", bio.getTitle().toString());
    }
}
