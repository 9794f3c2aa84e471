/*
 * The rule signs in a member with a streaming plan, and each test builds a fresh screen through
 * open(). The first test checks the title and that "Rust and Apples" is listed above "Salt on the
 * Rails". It then taps a row and polls the player controller until it plays tra.302 in the matches
 * context. The second opens the edit options dialog and clicks its "Remove all" row through the
 * enclosing ListView. It then checks the empty text on this screen and on a second, newly opened
 * one.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The member's track matches (opened through its own intent: no built screen opens it): ada's matches from the
 * server replacement, a tapped one plays the matches from it; the options' "Remove all" takes them off the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShazamMatchesActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    /**
     * The intent carries no extras, and setup() takes the activity through create, start and
     * resume.
     */
    private static MyShazamMatchesActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyShazamMatchesActivity.class);
        return Robolectric.buildActivity(MyShazamMatchesActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheMatchesOfTheServiceAndATapPlaysThem() throws InterruptedException {
        MyShazamMatchesActivity activity = open();
        assertEquals(activity.getString(R.string.shazam_my_title), activity.getTitle().toString());
        ScreenText.await(activity, "Salt on the Rails");
        List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        // indexOf gives -1 for a missing text, so the >= 0 check stops a missing first title from
        // passing the order test. The message prints every text on screen when it fails.
        assertTrue(texts.toString(), texts.indexOf("Rust and Apples") >= 0
                && texts.indexOf("Rust and Apples") < texts.indexOf("Salt on the Rails"));

        ScreenText.tapRow(ScreenText.await(activity, "Salt on the Rails"));
        // Playback starts asynchronously, so this polls until the play context type is the matches
        // type and the current track id equals tra.302, ignoring case.
        ScreenText.waitFor(() -> {
            PlayerController player = DependenciesManager.get().getPlayerController();
            return player.getPlayContext() != null && player.getPlayContext().getType() == PlayContext.Type.SHAZAM_MATCHED_TRACKS
                    && player.getCurrentTrack() != null && "tra.302".equalsIgnoreCase(player.getCurrentTrack().trackId);
        });
    }

    @Test
    public void removeAllTakesTheMatchesOffTheService() throws InterruptedException {
        MyShazamMatchesActivity activity = open();
        ScreenText.await(activity, "Rust and Apples");

        activity.findViewById(R.id.edit_details_icon).performClick();
        // The click posts the options dialog, and idling makes it the latest shown one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        View row = ScreenText.withText(menu.getWindow().getDecorView(), "Remove all");
        // The matched text sits inside the row's view tree. Climbing until the parent is the
        // ListView yields the row itself, which performItemClick needs with its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        // performItemClick calls the list's item click listener as a tap would; the id passed is
        // 0.
        rows.performItemClick(row, rows.getPositionForView(row), 0);

        // The empty-state text is read by resource id, and the await waits until the removal has
        // emptied the list.
        String empty = activity.getString(2131231065);
        assertNotNull(ScreenText.await(activity, empty));
        assertNull(ScreenText.withText(activity.getWindow().getDecorView(), "Rust and Apples"));
        // The service keeps no matches: the screen opened again lists none.
        MyShazamMatchesActivity again = open();
        // A second instance loads anew, so its empty state reflects what the service holds.
        assertNotNull(ScreenText.await(again, empty));
    }
}
