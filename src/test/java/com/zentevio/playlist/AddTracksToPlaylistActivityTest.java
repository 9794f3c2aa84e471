/*
 * Opens the add-tracks screen for a playlist built locally from an id and a name with an empty
 * track list, types a query and polls until the results list has rows. Each round idles the main
 * looper for 20 ms and sleeps 10 ms, for at most 500 rounds, and then exactly one matching track
 * is expected.
 */
package com.zentevio.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Adding tracks to an own playlist (the playlist screen's add button opens it): typed text lists the
 * service's matching tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTracksToPlaylistActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void typedTextListsTheMatchingTracks() throws InterruptedException {
        Intent intent = AddTracksToPlaylistActivity.createIntent(ApplicationProvider.getApplicationContext(),
                new Playlist(new Playlist2("mp.802", "Loud Drafts"), new ArrayList<>()));
        AddTracksToPlaylistActivity activity = Robolectric.buildActivity(AddTracksToPlaylistActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.search)).setText("lantern");
        ListView results = null;
        // Stops after 500 rounds even if nothing has arrived; results may then be null or empty,
        // and the asserts below fail.
        for (int i = 0; i < 500 && (results == null || results.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            results = activity.findViewById(R.id.content_list_view);
        }
        // getCount counts the adapter's items, while getChildAt reads the first row view laid out
        // for them.
        assertEquals(1, results.getCount());
        assertEquals("Lantern Street", ((TextView) results.getChildAt(0)).getText().toString());
    }
}
