/*
 * Tests the sleep timer against the app's PlayerController, with the stub server behind it. One
 * test plays a station, starts the default preset through the player screen's menu and advances
 * the main looper's clock until the player pauses. The other opens the dialog on a bare activity
 * to check the remaining-time row and cancelling. The timer's handler and end time are static in
 * SleepTimerDialogFragment, so tearDown clears both and stops the player to keep the tests apart.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player screen's sleep timer: a preset picked in its dialog pauses the app's player when it runs out. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerDialogFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Each test assigns it from DependenciesManager; tearDown stops it.
     */
    private PlayerController player;

    @After
    public void tearDown() {
        // removeCallbacksAndMessages(null) drops every pending message and runnable on the
        // handler, so a timer from one test cannot fire in the next.
        SleepTimerDialogFragment.getTimerHandler().removeCallbacksAndMessages(null);
        // Resets the shared end time, so the next test does not start with this test's timer.
        SleepTimerDialogFragment.setSleepEndTime(0);
        player.stop();
    }

    @Test
    public void theFifteenMinutePresetPausesThePlayerWhenItRunsOut() throws Exception {
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
        // Stopping first means the state loop below waits for this play call and not for playback
        // left from earlier.
        player.stop();
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));
        // The wait is up to 30 seconds of wall time. Each round advances the looper 50 ms and
        // sleeps 2 ms, so the player's background work can post its state change.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (player.getPlayerState() != PlayerState.PLAYING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        // the host plays a station's few-second track out in a second of its clock, and the station's next tracks load in
        // wall time: moved on fourteen minutes, the queue could end before they came (ENDED, which the timer's pause
        // leaves as it is); repeated, the track plays on
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        // clickMenuItem returns whether the activity handled the item, so this also checks that
        // the player screen offers the sleep timer.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_sleep_timer));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed with no row picked, so the default preset runs; the test
        // expects fifteen minutes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SleepTimerDialogFragment.isSleepTimerSet());
        // At 14 minutes the timer has not ended, so the player must not be paused yet. The next
        // minute reaches 15, and the loop below waits for the pause to land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNotEquals(PlayerState.PAUSED, player.getPlayerState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (player.getPlayerState() != PlayerState.PAUSED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        assertEquals(PlayerState.PAUSED, player.getPlayerState());
        // Once the timer has fired, it no longer counts as set.
        assertFalse(SleepTimerDialogFragment.isSleepTimerSet());
    }

    /**
     * Each call shows a new dialog fragment under the tag "sleepTimer" and idles the looper so the
     * dialog exists, then returns the newest AlertDialog.
     */
    private static AlertDialog openDialog(android.app.Activity activity) {
        new SleepTimerDialogFragment().show(activity.getFragmentManager(), "sleepTimer");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Depth-first search of the view tree: returns the first ListView found, or null if there is
     * none.
     */
    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRemainingTimeRowKeepsTheRunningTimerAndCancelStopsIt() {
        player = DependenciesManager.get().getPlayer();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        // the 30 minute preset (second row) starts a timer
        AlertDialog dialog = openDialog(activity);
        // performItemClick(1) picks the second row, the 30-minute preset.
        shadowOf(listOf(dialog.getWindow().getDecorView())).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SleepTimerDialogFragment.isSleepTimerSet());

        // ten minutes on, the first row is the time left; confirming it leaves the timer's end where it was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        dialog = openDialog(activity);
        ListView rows = listOf(dialog.getWindow().getDecorView());
        // The test expects six rows. The first row is not a preset, so it is the time left on the
        // running timer.
        assertEquals(6, rows.getAdapter().getCount());
        assertFalse(((SleepTimerDialogFragment.TimerOption) rows.getAdapter().getItem(0)).isPreset);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The timer started at minute 0 and ends at 30. At 10 + 19 = 29 minutes it is still set,
        // and one more minute ends it. If confirming the first row had moved the end, these checks
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertTrue(SleepTimerDialogFragment.isSleepTimerSet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(SleepTimerDialogFragment.isSleepTimerSet());

        // a new timer, then cancel: nothing is left to run
        dialog = openDialog(activity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SleepTimerDialogFragment.isSleepTimerSet());
        // A fresh dialog's negative button cancels the running timer.
        openDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SleepTimerDialogFragment.isSleepTimerSet());
        // hasMessages(0) checks that the handler holds no message whose what is 0.
        assertFalse(SleepTimerDialogFragment.getTimerHandler().hasMessages(0));
    }
}
