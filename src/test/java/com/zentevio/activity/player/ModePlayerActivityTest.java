/*
 * Opens each mode's player by the route the app takes and checks it against the shared player. For
 * car mode, openFromTheCarHome marks the intro shown and the disclaimer accepted, sets the mode,
 * loads an album paused, and takes the player screen the home starts from its tab. The car tests
 * then skip, pause, ask for more like this, and leave car mode. For kids mode, a saved child name
 * lets the home open on its lists, and a bookmarked album's row starts the kids player. stopPlayer
 * stops the player after each test.
 */
package com.zentevio.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.carmode.CarModeHomeActivity;
import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;
import common.CarModeDisclaimer;
import common.CarModePreferences;
import common.KidsListAdapter;
import core.EditorialListAdapter;
import core.KidsNameStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mode players over the app's player, for ada (the server replacement's member): in car mode the car
 * home's player button opens the car player, in kids mode a bookmarked row of the kids home the kids player.
 */
@RunWith(RobolectricTestRunner.class)
public class ModePlayerActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    private final PlayerController player = DependenciesManager.get().getPlayer();

    @After
    public void stopPlayer() {
        // The looper is idled after the stop so callbacks posted by it finish before the next
        // test.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CarModePlayerActivity openFromTheCarHome() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Without these two flags, the home would first start the intro and then show the
        // disclaimer, as the intro test shows, before its tabs could be used.
        CarModePreferences.setIntroShown(app);
        CarModeDisclaimer.accept(app);
        ModesManager.setMode(AppMode.CAR);
        // getNextStartedActivity takes the home's intent that setMode started.
        CarModeHomeActivity home = Robolectric.buildActivity(CarModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the album waits paused: its tracks are short
        player.play(com.zentevio.player.PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false))
                .playWhenReady(false).build());
        // Waits for at least two tracks so that the next button has a track to move to.
        ScreenText.waitFor(() -> player.getNumOfTracks() >= 2);

        // The tap on this tab starts the car player, and the next lines read the intent for it
        // from the home.
        home.findViewById(R.id.car_mode_tab_mix_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CarModePlayerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CarModePlayerActivity.class, opened).setup().get();
    }

    @Test
    public void showsThePlayingTrackSkipsAndPlaysMoreLikeIt() throws Exception {
        CarModePlayerActivity car = openFromTheCarHome();

        TextView title = car.findViewById(R.id.track_title);
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());
        // the car player offers neither repeat nor the track menu
        assertEquals(View.GONE, car.findViewById(R.id.repeat).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.bt_overflow).getVisibility());

        car.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One skip from the album's first track lands on index 1.
        assertEquals(1, player.getCurrentTrackIndex());
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());

        // a tap on the album art pauses the playing track (the car player's art is its play/pause)
        car.cAlbumArtViewPager.getChildAt(0).performClick();
        // waitFor polls until the player reports PAUSED after the tap on the art.
        ScreenText.waitFor(() -> player.getPlayerState() == com.torraria.player.player_v2.model.PlayerState.PAUSED);

        // more like this: the playing track's station
        String trackId = player.getCurrentTrack().trackId;
        car.findViewById(R.id.button_more_like_this).performClick();
        assertEquals(PlayContext.Type.STATION, player.getPlayContext().getType());
        // The station id is derived from the track id. For example, a current track tra.301 gives
        // sts.301: the tra. prefix is cut off and sts. is put in front.
        assertEquals("sts." + trackId.substring("tra.".length()), player.getPlayContext().getContentId());
        // The station's tracks load after the switch, so the test waits for a current track before
        // checking shuffle.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null && player.getNumOfTracks() > 0);
        // a station's tracks take no shuffle
        assertFalse(car.findViewById(R.id.shuffle).isEnabled());
    }

    @Test
    public void leavingCarModeClosesTheCarPlayer() throws Exception {
        CarModePlayerActivity car = openFromTheCarHome();

        // Only the mode changes here, with no click on the screen. The player finishing shows that
        // it follows the mode.
        ModesManager.exitMode();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(car.isFinishing());
    }

    /**
     * Unwraps the HeaderViewListAdapter that the list uses once it has headers, and returns null
     * until any adapter is set. The cast fails if the list's adapter is not wrapped.
     */
    private static ListAdapter shown(ListView list) {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aBookmarkedRowOpensTheKidsPlayerWhoseExitClosesIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A saved name keeps the home from starting its first run, so it opens on its lists.
        KidsNameStore.saveName(app, "Mia");
        ModesManager.setMode(AppMode.KIDS);
        KidsModeHomeActivity home = Robolectric.buildActivity(KidsModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = home.findViewById(R.id.shell_kids_home_list);
        // The picks are awaited first, because their late answer could replace the bookmarks list
        // after the tab is clicked.
        ScreenText.waitFor(() -> shown(list) instanceof EditorialListAdapter && shown(list).getCount() == 2);
        home.findViewById(R.id.kids_tab_bookmarks).performClick();
        ScreenText.waitFor(() -> shown(list) instanceof KidsListAdapter && shown(list).getCount() == 2);

        // ada's first bookmark, an album
        assertEquals("alb.202", ((com.zentevio.content.ContentItem) shown(list).getItem(0)).getId());
        // getView builds a fresh row with no recycled view, and clicking it runs the row's own
        // click handler.
        shown(list).getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(KidsModePlayerActivity.class.getName(), opened.getComponent().getClassName());
        // Waits for the bookmarked album's track before building the kids player, so the title
        // check has a current track.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null);
        KidsModePlayerActivity kids = Robolectric.buildActivity(KidsModePlayerActivity.class, opened).setup().get();

        TextView title = kids.findViewById(R.id.track_title);
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());
        // a child gets no shuffle, repeat, favourite or track menu
        assertEquals(View.GONE, kids.findViewById(R.id.shuffle).getVisibility());
        assertEquals(View.GONE, kids.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.GONE, kids.findViewById(R.id.bt_overflow).getVisibility());

        kids.findViewById(R.id.kids_btn_exit).performClick();
        // The kids player's exit button finishes it without any mode change in this test.
        assertTrue(kids.isFinishing());
    }
}
