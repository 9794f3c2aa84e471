/*
 * Opens the top plays screen for a signed-in member on a tall, narrow screen, waits for the charts
 * from the server to show, then checks the order of the rows and what tapping them opens. Order is
 * checked by collecting the text of every visible TextView in depth-first order and comparing the
 * indexes of known titles. Taps climb from the view holding a title up through its parents to the
 * first clickable or long-clickable one, because that row, not the text view, handles the touch.
 */
package com.zentevio.top_plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My top plays (from my music): the tracks and albums tabs list what the member played most, most
 * played first, from the service's charts; a tapped album opens the album; a long-pressed track's
 * menu opens its album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTopPlaysActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Pre-order walk, parent before children, so the list follows the view tree's order; a text
     * shown twice is listed twice, and indexOf finds the first occurrence.
     */
    private static void texts(View view, List<String> out) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theTabsListWhatTheMemberPlayedMostAndOpenIt() throws Exception {
        server.signInAsAda();
        Activity activity = Robolectric.buildActivity(MyTopPlaysActivity.class).setup().get();
        ScreenText.awaitText(activity, "Night Room Sessions");
        // the tabs load apart: the tracks tab's rows too
        ScreenText.awaitText(activity, "Lantern Street");

        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        // The two track titles must come before the two album titles, each pair in most-played
        // order, which puts the tracks tab's rows before the albums tab's rows in the tree.
        assertTrue(shown.toString(), shown.indexOf("Lantern Street") < shown.indexOf("Quiet Hour"));
        assertTrue(shown.toString(), shown.indexOf("Quiet Hour") < shown.indexOf("Night Room Sessions"));
        assertTrue(shown.toString(), shown.indexOf("Night Room Sessions") < shown.indexOf("Paper Harbour"));

        View album = ScreenText.withText(activity.getWindow().getDecorView(), "Night Room Sessions");
        // Climbs until a clickable ancestor is reached, since the title's TextView itself does not
        // take the tap.
        while (!album.isClickable()) {
            album = (View) album.getParent();
        }
        album.performClick();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        // The album id travels as a string extra under this key.
        assertEquals("alb.202", opened.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));
    }

    @Test
    public void aLongPressedTrackOpensItsMenuWhoseAlbumItemOpensTheAlbum() throws Exception {
        server.signInAsAda();
        Activity activity = Robolectric.buildActivity(MyTopPlaysActivity.class).setup().get();
        View track = ScreenText.awaitText(activity, "Lantern Street");
        // The same climb, looking for the view that takes a long press.
        while (!track.isLongClickable()) {
            track = (View) track.getParent();
        }

        track.performLongClick();
        // The long press shows the track's menu as an AlertDialog titled with the track's name.
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Lantern Street", shadowOf(menu).getTitle().toString());
        // Item index 1, the second entry, is the one that opens the track's album, as the asserts
        // below show.
        shadowOf(menu).clickOnItem(1);

        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        // alb.201 is this track's album, unlike alb.202, the album tapped in the other test.
        assertEquals("alb.201", opened.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));
    }
}
