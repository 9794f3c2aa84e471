package com.zentevio.alarm.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.player.PlayerController;
import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The ringing alarm's screen shows the alarm's track; a volume key snoozes it; "Play music" ends the alarm and
 * plays its track on. (The screen's arrow
 * animation repeats without end: frames are held, so that the screen can open under the test.)
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlarmActivationActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private AlarmController controller;

    @Before
    public void ringAnAlarm() throws Exception {
        java.lang.reflect.Field alarmComponent = AppDependencies.class.getDeclaredField("alarmComponent");
        alarmComponent.setAccessible(true);
        alarmComponent.set(DependenciesManager.get(), null);
        ShadowChoreographer.setPaused(true);
        server.signInAsAdaStreaming();
        Application app = ApplicationProvider.getApplicationContext();
        controller = DependenciesManager.get().getAlarmComponent().getAlarmController();
        Alarm alarm = new Alarm();
        alarm.hour = 6;
        alarm.track = new AlarmTrack("tra.304", "Quiet Hour", "Mara Velde Trio", "Night Trio", null);
        controller.saveAlarm(alarm);
        controller.stopAlarm(alarm.id);
        controller.startAlarm(app);
    }

    @Test
    public void showsTheTrackAndAVolumeKeySnoozes() {
        AlarmActivationActivity screen = Robolectric.buildActivity(AlarmActivationActivity.class).setup().get();
        assertEquals("Quiet Hour", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
        assertFalse(controller.getState().snoozed);

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));

        assertTrue(controller.getState().snoozed);
    }

    /**
     * Snoozed, "Play music" ends the alarm (no snooze left), plays its track again and opens the home. (The server's
     * tracks last 3 s: the screen is made before the track plays, and runs after the first test has warmed the screens up.)
     */
    @Test
    public void theSnoozedAlarmsPlayMusicPlaysTheTrackOnAndGoesHome() throws Exception {
        PlayerController player = DependenciesManager.get().getPlayer();
        AlarmActivationActivity screen = Robolectric.buildActivity(AlarmActivationActivity.class).setup().get();
        TextView playMusic = screen.findViewById(R.id.play_music);
        assertEquals(screen.getString(R.string.alarm_resume_music), playMusic.getText().toString());
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        assertEquals(screen.getString(R.string.alarm_play_music), playMusic.getText().toString());

        playMusic.performClick();

        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        assertEquals("tra.304", player.getCurrentTrack().trackId);
        assertFalse(controller.getState().snoozed);
        assertEquals("com.zentevio.home.HomeActivity", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()
                .getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
