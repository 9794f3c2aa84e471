/*
 * Runs the playlist track editor under Robolectric against the rule's service, with a playlist
 * screen for playlist "mp.801" built before each test as the launching context. Each test opens
 * the editor from an intent and waits until its fragment holds the three expected tracks. It then
 * acts through the fragment's onItemRemoved or onItemMoved, the ready menu item or a row's play
 * icon. It checks the result code and the ids stored on the service or in the builder session, or
 * a toast, audio focus or a row's play state. The builder session is a shared singleton, so it is
 * emptied after every test.
 */
package com.zentevio.playlist.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/**
 * The playlist track editor (through its own starters: the builder home's tray, opened by no built
 * screen, and my playlists' row menu open it), signed in as Ada: on her playlist the service's tracks are listed, a removed one is
 * saved to the service and the editor closes as saved, or stays open with the error when the
 * service doesn't take it; on a playlist the builder is still making, the edit goes back to the
 * builder's picks.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistTracksActivityTest {

    /**
     * The rule runs the service that every load and save here talks to; one test stops it partway
     * through so that the save fails.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Launching activity passed to each editor intent; it is built once per test with playlist id
     * "mp.801".
     */
    private PlaylistActivity from;

    /**
     * Sign-in has to come first, because the playlist screen starts loading as soon as setup()
     * drives it to resumed.
     */
    @Before
    public void signInAsAda() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        from = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.createIntentFromIds(
                ApplicationProvider.getApplicationContext(), "mp.801", "", false)).setup().get();
    }

    /**
     * BuilderSessionManager keeps one instance for the whole process, and the builder test fills
     * its track list, so without this later tests would start with those picks.
     */
    @After
    public void clearBuilderPicks() {
        BuilderSessionManager.getInstance().getTracks().clear();
    }

    /**
     * Builds the editor through resume, then blocks until the fragment's list exists and holds
     * exactly trackCount items; the null check comes first so size() is never called before the
     * load.
     */
    private EditPlaylistTracksActivity open(Intent intent, int trackCount) throws InterruptedException {
        EditPlaylistTracksActivity activity = Robolectric.buildActivity(EditPlaylistTracksActivity.class, intent).setup().get();
        ScreenText.waitFor(() -> fragmentOf(activity).getTracks() != null && fragmentOf(activity).getTracks().size() == trackCount);
        return activity;
    }

    /**
     * The fragment is found by its container id, and the cast assumes the editor placed an
     * EditPlaylistTracksFragment there.
     */
    private static EditPlaylistTracksFragment fragmentOf(EditPlaylistTracksActivity activity) {
        return (EditPlaylistTracksFragment) activity.getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
    }

    @Test
    public void aRemovedTrackIsSavedToTheServiceAndTheEditorClosesAsSaved() throws InterruptedException {
        // The service's list is read before editing so that the first row's title can be checked
        // against it.
        List<Track> onTheService = PlaylistTestSetup.loadFromService("mp.801").getTracks();
        EditPlaylistTracksActivity activity = open(
                EditPlaylistTracksActivity.newIntent(from, new Playlist2("mp.801", "Ada's Mix"), "playlist"), 3);
        assertEquals("Ada's Mix", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // Until it is laid out the RecyclerView has no child views, and getChildAt(0) would return
        // null.
        PlaylistTestSetup.layOut(list);
        assertEquals(onTheService.get(0).getTitle(),
                ((TextView) list.getChildAt(0).findViewById(R.id.binding_text1)).getText().toString());
        // The background loader put the playlist's tracks into the edit session as well.
        ScreenText.waitFor(() -> DependenciesManager.get().getPlaylistEditSession().getTracks().size() == 3);

        // Removing position 0 of the three tracks leaves the second and third, which are the two
        // ids expected on the service after the save.
        fragmentOf(activity).onItemRemoved(0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));
        // The save completes asynchronously, and finishing is the sign that it went through.
        ScreenText.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The playlist is reloaded from the service, so the check sees the stored order rather
        // than the editor's local list.
        assertEquals(Arrays.asList("tra.305", "tra.308"),
                ContentItem.toIds(PlaylistTestSetup.loadFromService("mp.801").getTracks()));
    }

    @Test
    public void aSaveTheServiceDoesNotTakeKeepsTheEditorOpen() throws InterruptedException {
        EditPlaylistTracksActivity activity = open(
                EditPlaylistTracksActivity.newIntent(from, new Playlist2("mp.801", "Ada's Mix"), "playlist"), 3);
        fragmentOf(activity).onItemRemoved(0);

        // The service stops only after the tracks have loaded, so the load succeeds and only the
        // save fails.
        StubServer.stop();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));
        ScreenText.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.list_edit_error_saving_playlist), ShadowToast.getTextOfLatestToast());
        // On a failed save the editor shows the error toast and keeps the user's edit on screen
        // instead of closing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEditOfAPlaylistBeingBuiltGoesBackToTheBuildersPicks() throws InterruptedException {
        // The builder's picks are the same three tracks the service holds for "mp.801".
        List<Track> picks = PlaylistTestSetup.loadFromService("mp.801").getTracks();
        BuilderSessionManager.getInstance().getTracks().addAll(picks);
        // This intent carries no playlist, so the editor lists the builder session's tracks.
        EditPlaylistTracksActivity activity = open(EditPlaylistTracksActivity.newCustomTransitionIntent(from), 3);

        // Moving position 0 to 1 turns [a, b, c] into [b, a, c], which is the order asserted
        // below.
        fragmentOf(activity).onItemMoved(0, 1);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));
        ScreenText.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(picks.get(1).getId(), picks.get(0).getId(), picks.get(2).getId()),
                ContentItem.toIds(BuilderSessionManager.getInstance().getTracks()));
    }

    @Test
    public void leavingTheEditorWhileAPreviewPlaysReleasesItsPlayer() throws InterruptedException {
        // the samples play on Robolectric's media player, which needs to be told each one's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<EditPlaylistTracksActivity> controller = Robolectric.buildActivity(EditPlaylistTracksActivity.class,
                EditPlaylistTracksActivity.newIntent(from, new Playlist2("mp.801", "Ada's Mix"), "playlist")).setup();
        EditPlaylistTracksFragment fragment = fragmentOf(controller.get());
        ScreenText.waitFor(() -> fragment.getTracks() != null && fragment.getTracks().size() == 3);
        RecyclerView list = controller.get().findViewById(R.id.list);
        PlaylistTestSetup.layOut(list);
        list.getChildAt(0).findViewById(R.id.play_pause_icon).performClick();
        AudioManager audio = (AudioManager) ApplicationProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Starting the preview and asking for audio focus happen asynchronously after the click.
        ScreenText.waitFor(() -> shadowOf(audio).getLastAudioFocusRequest() != null);
        // The listener object identifies this preview's focus request, so the check below can
        // compare by identity.
        AudioManager.OnAudioFocusChangeListener preview = shadowOf(audio).getLastAudioFocusRequest().listener;

        // assertSame needs the same listener object to be abandoned, not just any listener.
        controller.pause().stop().destroy();
        assertSame("the preview's audio focus is given back", preview, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aPreviewTappedWhileAnotherPlaysShowsTheOtherStopped() throws InterruptedException {
        // the samples play on Robolectric's media player, which needs to be told each one's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        EditPlaylistTracksActivity activity = open(
                EditPlaylistTracksActivity.newIntent(from, new Playlist2("mp.801", "Ada's Mix"), "playlist"), 3);
        RecyclerView list = activity.findViewById(R.id.list);
        PlaylistTestSetup.layOut(list);
        list.getChildAt(0).findViewById(R.id.play_pause_icon).performClick();
        // The layout is redone inside the poll because the icon's selected state only appears once
        // the row is bound again.
        ScreenText.waitFor(() -> {
            PlaylistTestSetup.layOut(list);
            return list.getChildAt(0).findViewById(R.id.play_pause_icon).isSelected();
        });

        // the second row's sample takes a second to load; the first one's stops at the tap
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 1000));
        // The first sample is still playing when the second row is tapped.
        list.getChildAt(1).findViewById(R.id.play_pause_icon).performClick();
        // Running the main looper's pending work processes the tap; the second sample's 1000 ms
        // preparation delay keeps it loading while the first row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistTestSetup.layOut(list);

        assertFalse("the stopped row still shows as playing",
                list.getChildAt(0).findViewById(R.id.play_pause_icon).isSelected());
    }
}
