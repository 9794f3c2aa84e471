/*
 * Every test starts from the editor opened on playlist mp.801 with its first row already removed
 * through that row's trash button. It then drives the save menu item, a drag move or the
 * back-press question, and checks the result code and the track order the stub service returns.
 * The @Before rebuilds the controller, activity and fragment fields for each test, so no test sees
 * another's edits. Dialog steps idle the main looper before reading the latest dialog, so that
 * posted shows and clicks have run.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.R;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.fragment.ListEditFragment;
import com.zentevio.playlist.PlaylistTestSetup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list editor on Ada's own playlist (Lantern Street, Blue Lamp Waltz, Static Bloom): a track
 * removed with its row's button and a row dropped higher are saved to the service; leaving with
 * changes asks first, and "don't save" leaves the playlist as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ListEditActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The controller is kept, not just the activity, so that a test can recreate the screen and
     * see whether the question survives.
     */
    private ActivityController<ListEditActivity> controller;
    private ListEditActivity activity;
    private ListEditFragment fragment;

    @Before
    public void openAdasMixWithItsFirstTrackRemoved() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        Playlist mix = new Playlist("mp.801");
        mix.setName("Ada's Mix");
        controller = Robolectric.buildActivity(ListEditActivity.class,
                ListEditActivity.createIntent(ApplicationProvider.getApplicationContext(), mix)).setup();
        activity = controller.get();
        fragment = (ListEditFragment) activity.getSupportFragmentManager().findFragmentById(R.menu.list_fragment);
        // The first row must be shown before clicking, because getChildAt(0) is null until the
        // list has laid out its rows.
        ScreenText.await(activity, "Lantern Street");
        // Removing row 0 leaves [tra.305, tra.308]. The assertion pins this starting state, which
        // every test's expected ids build on.
        fragment.getListView().getChildAt(0).findViewById(R.id.pl_trash_bin).performClick();
        assertEquals(Arrays.asList("tra.305", "tra.308"), ids(fragment.getItems()));
    }

    @Test
    public void aRemovedAndAMovedTrackAreSavedToTheService() throws InterruptedException {
        ((DragSortListView) fragment.getListView()).moveItem(1, 0);

        // Selecting the menu item with this id saves. The expected order follows from the drag:
        // moving row 1 (tra.308) to position 0 of [tra.305, tra.308] gives [tra.308, tra.305].
        activity.onOptionsItemSelected(new RoboMenuItem(R.menu.list_edit_activity_id));
        // The save finishes the activity only after the service call, so the check polls instead
        // of asserting at once.
        ScreenText.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reading the playlist back from the service proves that the order was stored, not only
        // shown in the list.
        assertEquals(Arrays.asList("tra.308", "tra.305"), ids(PlaylistTestSetup.loadFromService("mp.801").getTracks()));
    }

    @Test
    public void leavingWithChangesAsksAndDontSaveKeepsThePlaylist() throws InterruptedException {
        // With an unsaved removal, back shows the question instead of finishing.
        activity.onBackPressed();
        AlertDialog question = latestQuestion();
        assertEquals(activity.getString(R.string.list_edit_dialog_message), shadowOf(question).getMessage().toString());
        // The neutral button only closes the question; the editor stays open with its edits.
        question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The negative button leaves without saving: the result is RESULT_CANCELED and the service
        // still holds all three tracks.
        latestQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(3, PlaylistTestSetup.loadFromService("mp.801").getTracks().size());
    }

    @Test
    public void leavingWithChangesAndSavingSavesThem() throws InterruptedException {
        activity.onBackPressed();
        // The positive button saves the removal before finishing, so the service then holds two
        // tracks.
        latestQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenText.waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("tra.305", "tra.308"), ids(PlaylistTestSetup.loadFromService("mp.801").getTracks()));
    }

    @Test
    public void theQuestionComesBackWhenTheScreenIsRecreated() {
        activity.onBackPressed();
        latestQuestion();
        // After recreate, latestQuestion returns the dialog shown by the new activity instance,
        // which must carry the same message.
        controller.recreate();
        assertEquals(activity.getString(R.string.list_edit_dialog_message), shadowOf(latestQuestion()).getMessage().toString());
    }

    /**
     * Idling first lets a dialog posted by the back press be shown; the most recently shown dialog
     * is then cast to AlertDialog.
     */
    private static AlertDialog latestQuestion() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The ids are kept in list order, so assertions compare order as well as membership.
     */
    private static List<String> ids(List<Track> tracks) {
        List<String> ids = new ArrayList<>();
        for (Track track : tracks) {
            ids.add(track.getId());
        }
        return ids;
    }
}
