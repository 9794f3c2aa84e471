/*
 * Opens the new-playlist details screen with one track id and drives its name field, privacy
 * switch and save button through the activity's fields. Each test first signs in through the
 * @Before method. After a save, the test waits for the started playlist screen, takes the new id
 * from its extra and reads the playlist back from the server. A blank name is checked both through
 * the disabled button and by calling the save check directly.
 */
package com.zentevio.playlist.builder.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.napi.NapiClient;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The new playlist's details screen, signed in as Ada: a name and the privacy switch make the playlist on the
 * server replacement with the tracks it was opened with, and the new playlist opens; with GIF suggestions on, the
 * typed name suggests a GIF cover that the new playlist keeps; a blank name makes none.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewPlaylistMetadataActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
    }

    private static CreateNewPlaylistMetadataActivity open() {
        // The null and the source string are passed as given, and the list holds the single track
        // the playlist is made with.
        Intent intent = CreateNewPlaylistMetadataActivity.createIntent(ApplicationProvider.getApplicationContext(), null,
                "Add To Playlist Screen", Collections.singletonList("tra.303"));
        return Robolectric.buildActivity(CreateNewPlaylistMetadataActivity.class, intent).setup().get();
    }

    @Test
    public void aNamedPrivatePlaylistIsMadeWithItsTrackAndOpens() throws InterruptedException {
        CreateNewPlaylistMetadataActivity activity = open();
        // Checked means public.
        assertTrue("a new playlist starts public", activity.visibilitySwitch.isChecked());
        // The leading and trailing spaces are expected to be trimmed to "Road Trip".
        activity.playlistNameEt.setText("  Road Trip ");
        activity.visibilitySwitch.setChecked(false);
        activity.saveButton.performClick();

        Application app = ApplicationProvider.getApplicationContext();
        // The playlist screen is started from the application context and read from its queue.
        Intent opened = ScreenText.awaitStarted(app);
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        Playlist made = PlaylistTestSetup.loadFromService(opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
        assertEquals("Road Trip", made.getName());
        assertEquals(PlaylistVisibility.PRIVATE, made.getVisibility());
        assertEquals("tra.303", made.getTracks().get(0).getId());
        // The privacy picked here becomes the default for the next new playlist.
        assertEquals("the next new playlist starts private", PlaylistVisibility.PRIVATE, AppSettings.getDefaultPlaylistVisibility());
    }

    @Test
    public void withSuggestionsOnTheTypedNameSuggestsAGifCoverThatTheNewPlaylistKeeps() throws Exception {
        // The setting is turned on before the screen opens.
        AppSettings.setGifSuggestionsEnabled(true);
        CreateNewPlaylistMetadataActivity activity = open();
        activity.playlistNameEt.setText("lantern");
        // The GIF suggestion arrives after the typed name, so it is polled for.
        ScreenText.waitFor(() -> activity.selectedGif != null);
        assertEquals("gif.902", activity.selectedGif.getId());
        activity.saveButton.performClick();

        Intent opened = ScreenText.awaitStarted(ApplicationProvider.getApplicationContext());
        String id = opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID");
        // Reads the raw JSON of the library endpoint and takes giphyId from the first playlist
        // entry.
        assertEquals("gif.902", NapiClient.getInstance().fetch("GET", "/me/library/playlists/" + id, null).getAsJsonObject()
                .getAsJsonArray("playlists").get(0).getAsJsonObject().get("giphyId").getAsString());
    }

    @Test
    public void aBlankNameMakesNoPlaylist() throws InterruptedException {
        CreateNewPlaylistMetadataActivity activity = open();
        activity.playlistNameEt.setText("   ");
        assertTrue("save stays off without a name", !activity.saveButton.isEnabled());
        // The disabled button cannot be clicked, so the save check is called directly; it must set
        // the field's error and start no screen.
        activity.saveIfNameValid();

        assertEquals(activity.getString(R.string.playlist_metadata_error_playlist_name_empty), String.valueOf(activity.playlistNameEt.getError()));
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
