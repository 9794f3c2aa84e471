/*
 * Drives the playlist details editor through Robolectric against the local service, then checks
 * what the service stored. Each test signs in first; openAdasMix builds a bare host screen, lets
 * the editor's starter fire its intent, and builds the editor from that intent. Its controller is
 * kept in a field so the after-test hook can end it. Tests change the editor's exposed fields and
 * save through onOptionsItemSelected. Saving is asynchronous, so each test waits for isFinishing
 * before reading the result back from the service, either as a Playlist or as the raw JSON answer.
 */
package com.zentevio.playlist.builder.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;


import com.google.gson.JsonObject;
import com.prirara.torraria.R;
import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.napi.NapiClient;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.builder.metadata.giphy.GiphySearchActivity;
import com.zentevio.playlist.tag.AddPlaylistTagsActivity;
import com.zentevio.view.tag.TagAutocompleteTextView;
import com.zentevio.view.tag.TagSearchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;


/**
 * Ada's own playlist's details editor, opened by its own starter, on the server replacement: a new name,
 * private, and a GIF picked in the Giphy search are saved to the service (its tags kept) and the editor closes; a
 * playlist's GIF cover shows in the editor and a rename keeps it; a picture from the device is uploaded as the cover; a tag added in the tag editor is saved with the playlist; back with
 * a changed name asks, and "don't save" changes nothing; opened with no playlist being edited, it shows an error and
 * closes; a save that the service refuses keeps the editor open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistMetadataActivityTest {

    /**
     * JUnit applies this rule around every test, so each one gets the local service that the rule
     * manages.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Runs before each test, so every editor opened below works on the signed-in member's library.
     */
    @Before
    public void signIn() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
    }

    /** The editor's screen, ended after each test as the app ends it (which ends the shared edit). */
    private org.robolectric.android.controller.ActivityController<EditPlaylistMetadataActivity> editor;

    /**
     * Ends the editor through pause, stop and destroy. Tests that never call openAdasMix leave the
     * field null and are skipped here; the no-playlist test destroys its own controller instead.
     */
    @After
    public void endTheEdit() {
        if (editor != null) {
            editor.pause().stop().destroy();
        }
    }

    private EditPlaylistMetadataActivity openAdasMix() throws InterruptedException {
        // The editor as its own starter opens it for her playlist (no screen of the built app offers it).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity serves only as the context the starter launches from; the started
        // intent is read off its shadow rather than run.
        EditPlaylistMetadataActivity.startEditing(host, PlaylistTestSetup.loadFromService("mp.801"), null);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditPlaylistMetadataActivity.class, started).setup();
        EditPlaylistMetadataActivity activity = editor.get();
        // Waits until the tag counter reads 1/3, the sign that the playlist's tags have loaded;
        // tests read fields and count tags only after this.
        ScreenText.waitFor(() -> "1/3".contentEquals(activity.tagCount.getText()));
        return activity;
    }

    /** Her playlist as the service answers it (with the cover fields that the app's playlist doesn't read). */
    private static JsonObject adasMixOnTheServer() throws java.io.IOException {
        // The answer nests the playlist inside a playlists array, so element 0 is taken; tests
        // read giphyId, name and imageVersion from it.
        return NapiClient.getInstance().fetch("GET", "/me/library/playlists/mp.801", null)
                .getAsJsonObject().getAsJsonArray("playlists").get(0).getAsJsonObject();
    }

    @Test
    public void aNewNamePrivacyAndGifAreSavedAndTheEditorCloses() throws Exception {
        EditPlaylistMetadataActivity activity = openAdasMix();
        assertEquals("Ada's Mix", activity.playlistNameEt.getText().toString());
        assertTrue(activity.visibilitySwitch.isChecked());

        activity.playlistNameEt.setText("Ada's Mix Revisited");
        activity.visibilitySwitch.setChecked(false);
        activity.editImageButton.performClick();
        // Runs the main looper's pending work so the image choice dialog is showing before
        // ShadowDialog looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_gif).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GiphySearchActivity.class.getName(), search.getComponent().getClassName());
        // The result carries the chosen id under GiphyImageId, the same extra the GIF search sets
        // on save. The editor then loads that GIF, hence the wait for selectedGif.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("GiphyImageId", "gif.902"));
        ScreenText.waitFor(() -> activity.selectedGif != null);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        // The save runs asynchronously; once the editor is finishing, the service holds the new
        // values.
        ScreenText.waitFor(activity::isFinishing);

        Playlist saved = PlaylistTestSetup.loadFromService("mp.801");
        assertEquals("Ada's Mix Revisited", saved.getName());
        assertEquals(PlaylistVisibility.PRIVATE, saved.getVisibility());
        // The tags were not touched, so the save has to send the existing first tag back
        // unchanged.
        assertEquals("tag.401", saved.getTags().get(0).getId());
        assertEquals("gif.902", adasMixOnTheServer().get("giphyId").getAsString());
    }

    @Test
    public void aPlaylistsGifCoverShowsInTheEditorAndARenameKeepsIt() throws Exception {
        // Sets a GIF cover on the service before the editor opens, with a body of the form
        // playlists → giphyId.
        NapiClient.getInstance().fetch("PUT", "/me/library/playlists/mp.801",
                java.util.Collections.singletonMap("playlists", java.util.Collections.singletonMap("giphyId", "gif.903")));
        EditPlaylistMetadataActivity activity = openAdasMix();
        // The editor reads the cover from the loaded playlist asynchronously, so selectedGif is
        // null until then.
        ScreenText.waitFor(() -> activity.selectedGif != null);
        assertEquals("gif.903", activity.selectedGif.getId());

        activity.playlistNameEt.setText("Ada's Mix II");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        ScreenText.waitFor(activity::isFinishing);
        assertEquals("Ada's Mix II", adasMixOnTheServer().get("name").getAsString());
        // A save that changed only the name must still send the GIF id, or the service's giphyId
        // would no longer be gif.903.
        assertEquals("gif.903", adasMixOnTheServer().get("giphyId").getAsString());
    }

    @Test
    public void aPictureFromTheDeviceIsUploadedAsTheCover() throws Exception {
        EditPlaylistMetadataActivity activity = openAdasMix();
        activity.editImageButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_existing_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 800 x 600 bitmap as PNG so the content resolver can hand real image bytes to
        // the editor.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers those bytes under the picked content URI; without this, opening the URI
        // through the resolver would have nothing to read.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Fitting 800 x 600 into 633 x 422 is limited by height: 422 / 600 ≈ 0.70 is below 633 /
        // 800 ≈ 0.79. The height therefore comes out at exactly 422 and the width at about 563.
        assertEquals("scaled to fit 633 x 422", 422, activity.playlistCoverImageView.getImageBitmap().getHeight());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        ScreenText.waitFor(activity::isFinishing);
        // The upload shows only in the raw answer's imageVersion, which the app's Playlist does
        // not read.
        assertEquals("1", adasMixOnTheServer().get("imageVersion").getAsString());
    }

    @Test
    public void aTagAddedInTheTagEditorIsSavedWithThePlaylist() throws InterruptedException {
        EditPlaylistMetadataActivity activity = openAdasMix();
        activity.editTags.performClick();
        Intent tagEditor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddPlaylistTagsActivity.class.getName(), tagEditor.getComponent().getClassName());

        // Builds the tag editor from the very intent the playlist editor asked for, so it opens on
        // the same edit.
        AddPlaylistTagsActivity tags = Robolectric.buildActivity(AddPlaylistTagsActivity.class, tagEditor).setup().get();
        TagSearchLayout search = tags.findViewById(R.id.tag_search_layout);
        // The tag editor loads before it shows its content; text typed earlier could be lost.
        ScreenText.waitFor(() -> tags.findViewById(R.id.content_container).getVisibility() == android.view.View.VISIBLE);
        TagAutocompleteTextView field = findField(search);
        field.setText("workout");
        // A key-down Enter commits the typed text as a tag.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tags.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_done));
        // Done must report RESULT_OK; that code, not any data, is what the playlist editor gets
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());

        // The result is passed with null data. The counter still goes from 1/3 to 2/3, so the
        // added tag reaches the editor through state the two screens share.
        shadowOf(activity).receiveResult(tagEditor, Activity.RESULT_OK, null);
        assertEquals("2/3", activity.tagCount.getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        ScreenText.waitFor(activity::isFinishing);
        Playlist saved = PlaylistTestSetup.loadFromService("mp.801");
        assertEquals(2, saved.getTags().size());
        assertEquals("tag.402", saved.getTags().get(1).getId());
    }

    /**
     * Scans only the layout's direct children and returns the first TagAutocompleteTextView; a
     * field nested deeper would not be found.
     */
    private static TagAutocompleteTextView findField(TagSearchLayout search) {
        for (int i = 0; i < search.getChildCount(); i++) {
            if (search.getChildAt(i) instanceof TagAutocompleteTextView) {
                return (TagAutocompleteTextView) search.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, so a missing field surfaces here and not as a
        // NullPointerException later.
        throw new AssertionError("no tag field");
    }

    @Test
    public void backWithAChangedNameAsksAndDontSaveLeavesThePlaylistAsItWas() throws Exception {
        EditPlaylistMetadataActivity activity = openAdasMix();
        activity.playlistNameEt.setText("Scrapped");
        // With the name changed, back must show the save-changes dialog instead of finishing.
        activity.onBackPressed();
        // Idling lets the dialog fragment's transaction run, so findFragmentByTag can find it
        // under saveChangesDialogFragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("the unsaved name closed the editor", activity.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("saveChangesDialogFragment")).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button clicked above is the don't-save choice. Idling runs the work it
        // queued, after which the editor has to be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The service still holds the name from before the edit, so don't-save sent nothing.
        assertEquals("Ada's Mix", PlaylistTestSetup.loadFromService("mp.801").getName());
    }

    @Test
    public void openedWithNoPlaylistBeingEditedItShowsTheErrorAndCloses() {
        // Emptying the shared edit session leaves the editor with no playlist to edit.
        com.zentevio.util.dependencies.DependenciesManager.get().getPlaylistEditSession().reset();
        org.robolectric.android.controller.ActivityController<EditPlaylistMetadataActivity> opened =
                Robolectric.buildActivity(EditPlaylistMetadataActivity.class).create();
        // Only create() has run, so the error toast and the finish come from the editor's creation
        // step itself.
        assertEquals(opened.get().getString(R.string.generic_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(opened.get().isFinishing());
        // This controller is not the editor field, so the after-test hook would not end it.
        opened.destroy();
    }

    @Test
    public void aSaveThatTheServiceRefusesKeepsTheEditorOpenWithTheError() throws Exception {
        EditPlaylistMetadataActivity activity = openAdasMix();
        // Deleted meanwhile (from another device): the service no longer has it.
        NapiClient.getInstance().fetch("DELETE", "/me/library/playlists/mp.801", null);
        activity.playlistNameEt.setText("Too Late");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        // Waits for the name field to be enabled again, which here marks the refused save as done.
        ScreenText.waitFor(() -> activity.playlistNameEt.isEnabled());

        assertEquals(activity.getString(R.string.playlist_metadata_save_playlist_error), ShadowToast.getTextOfLatestToast());
        // Unlike a successful save, a refused one must leave the editor open.
        assertFalse(activity.isFinishing());
    }
}
