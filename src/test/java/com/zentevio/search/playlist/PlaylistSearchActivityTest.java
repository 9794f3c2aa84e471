/*
 * Tests the playlist search screen, driven by a stub server rule and built through its own intent.
 * Each test opens the activity with a phrase through open(). It then polls with ScreenText.waitFor
 * until the asynchronous search has filled the list or shown the empty message. The test reads
 * rows only after the list has been laid out, and checks navigation through the intent that
 * Robolectric records instead of launching.
 */
package com.zentevio.search.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playlist search (only the multisearch copy, left out, opens it: started by its own intent): the phrase it
 * is opened with finds the catalog's playlists and a row opens its playlist; a phrase that finds nothing names
 * itself, a blank one shows no message.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSearchActivityTest {

    /**
     * JUnit applies this rule around every test method, so the searches both tests make are
     * answered while it is active.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * setup() takes the activity through create, start and resume, so the search for the phrase
     * has already started when this returns; "Search" is passed as the third createIntent
     * argument.
     */
    private PlaylistSearchActivity open(String phrase) {
        return Robolectric.buildActivity(PlaylistSearchActivity.class,
                PlaylistSearchActivity.createIntent(app, phrase, "Search")).setup().get();
    }

    @Test
    public void thePhraseFindsTheCatalogsPlaylistsAndARowOpensIt() throws InterruptedException {
        PlaylistSearchActivity activity = open("harbour");

        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        // Results arrive asynchronously, so reading rows before the adapter holds any would find
        // an empty list.
        ScreenText.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView has no child views until it is laid out, so without this getChildAt(0)
        // would return null.
        PlaylistTestSetup.layOut(list);
        TextView title = list.getChildAt(0).findViewById(R.id.binding_text1);
        assertEquals("Harbour Mornings", title.getText().toString());
        // Exactly one catalog playlist matches "harbour", so extra matches would fail here even if
        // the first row is right.
        assertEquals(1, list.getAdapter().getItemCount());

        ScreenText.tapRow(title);
        // Tapping the row starts the playlist screen, whose id travels in the string extra checked
        // below; the key must match the one the playlist screen reads.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void anUnmatchedPhraseNamesItselfAndABlankOneShowsNoMessage() throws InterruptedException {
        // A blank phrase still makes the no-data view visible, but with empty text rather than a
        // quoted phrase.
        PlaylistSearchActivity activity = open("");
        TextView noData = activity.findViewById(R.id.no_data_tv);
        ScreenText.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("", noData.getText().toString());

        // Typing into the search box starts a new search on the same screen, and the message then
        // quotes the typed phrase.
        activity.searchBoxView.setText("zzqx");
        ScreenText.waitFor(() -> noData.getVisibility() == View.VISIBLE
                && noData.getText().toString().equals("No playlists found for \"zzqx\""));
    }
}
