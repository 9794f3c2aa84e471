/*
 * Drives the album screen under Robolectric against the stub server that the rule starts, with a
 * member signed in on a streaming plan. Each test builds the screen from an intent filled by the
 * screen's own extras helper and waits for text from the server to appear. It then taps a view and
 * checks either the player's state or the intent of the next activity started.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.info.ContentInfoActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The album screen: an album opened by id shows its name and its tracks from the server; a tapped track plays the album
 * from it; a tap on its cover opens the album's info with the catalog's review.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule and its own
     * signed-in state.
     */
    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void showsTheAlbumsTracks() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlbumActivity.class);
        // Passes only the album id; null and the two false flags fill the other extras.
        AlbumActivity.putAlbumExtras(intent, "alb.201", null, false, false);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        // The track title appears only once the album's tracks have loaded, so the album name
        // checked below has loaded too.
        ScreenText.await(activity, "Lantern Street");
        List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Paper Harbour"));
        assertTrue(texts.toString(), texts.contains("Lantern Street") && texts.contains("Salt on the Rails")
                && texts.contains("Gull Radio"));

        ScreenText.tapRow(ScreenText.await(activity, "Gull Radio"));
        // Playback starts asynchronously, so the test polls until the play context is this album
        // and the current track is the tapped one, both compared ignoring case.
        ScreenText.waitFor(() -> {
            com.zentevio.player.PlayerController player = com.zentevio.util.dependencies.DependenciesManager.get().getPlayerController();
            return player.getPlayContext() != null && "alb.201".equalsIgnoreCase(player.getPlayContext().getContentId())
                    && player.getCurrentTrack() != null && "tra.303".equalsIgnoreCase(player.getCurrentTrack().trackId);
        });
    }

    @Test
    public void theCoverOpensTheAlbumsInfoWithItsReview() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlbumActivity.class);
        AlbumActivity.putAlbumExtras(intent, "alb.201", null, false, false);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ScreenText.await(activity, "Paper Harbour");

        // The cover is the artwork view; its started intent is awaited on the application context
        // rather than on the album screen.
        activity.findViewById(R.id.artwork).performClick();
        Intent info = ScreenText.awaitStarted((ContextWrapper) ApplicationProvider.getApplicationContext());
        assertEquals(ContentInfoActivity.class.getName(), info.getComponent().getClassName());
        // Builds the info screen from the captured intent, so its title and review come only from
        // what the album screen handed on.
        ContentInfoActivity screen = Robolectric.buildActivity(ContentInfoActivity.class, info).setup().get();
        assertEquals("Paper Harbour", screen.getTitle().toString());
        // trim() drops any whitespace around the review text before the exact comparison.
        assertEquals("Bright, quick songs about a harbour town, sung over two chiming guitars.",
                ((TextView) screen.findViewById(R.id.text_about_description)).getText().toString().trim());
    }
}
