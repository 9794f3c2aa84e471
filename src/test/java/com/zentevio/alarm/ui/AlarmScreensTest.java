/*
 * Robolectric tests that drive the alarm list and the alarm details activities by taps, dialogs
 * and menu clicks, then check the results in the shared AlarmController store and the shadowed
 * AlarmManager. The @Before method resets the alarm component and fetches a new controller before
 * any screen is built, so every test starts with no stored or scheduled alarms. Robolectric does
 * not launch the activities that a screen starts, so each test takes the started intent and builds
 * the next screen itself. After each click the main looper is idled so that posted fragment and
 * dialog work runs. List screens are measured before rows are searched, because a RecyclerView
 * binds no rows until it is laid out.
 */
package com.zentevio.alarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.alarm.AlarmReceiver;
import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.Snooze;
import com.zentevio.alarm.ui.activation.AlarmActivationActivity;
import com.zentevio.alarm.ui.details.AlarmDetailsActivity;
import com.zentevio.alarm.ui.details.AlarmDetailsActivity$$IntentBuilder;
import com.zentevio.alarm.ui.details.edit.EditAlarmFragment;
import com.zentevio.alarm.ui.details.selectsong.SelectSongFragment;
import com.zentevio.alarm.ui.details.selecttime.SelectTimeFragment;
import com.zentevio.alarm.ui.list.AlarmListActivity;
import com.zentevio.alarm.ui.list.AlarmListActivity$$IntentBuilder;
import com.zentevio.alarm.util.AlarmDayUtils;
import com.zentevio.player.playcontext.AlarmPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.DayUtils.Day;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.CompatTimePicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

/**
 * The alarm clock's list and editor, each opened through its own intent (the settings home's "Alarm
 * clock" row opens the list: TopLevelSettingsActivityTest): create an alarm (time step, then the edit step), edit one (repeat
 * days, snooze, its song from the member's tagged tracks), delete one, switch one off; each change
 * reaches the stored alarm and its schedule with the system (AlarmReceiver's broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    /**
     * Its sign-in calls give the song step tests a member whose tagged tracks the song list can
     * load.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private Application app;
    private AlarmController controller;
    private ShadowAlarmManager alarms;

    /**
     * Must run before the controller is fetched below, or the test would get the component, and
     * with it the alarms, that a previous test left behind.
     */
    @Before
    public void freshAlarmClock() throws Exception {
        java.lang.reflect.Field alarmComponent = AppDependencies.class.getDeclaredField("alarmComponent");
        alarmComponent.setAccessible(true);
        alarmComponent.set(DependenciesManager.get(), null);
        app = ApplicationProvider.getApplicationContext();
        controller = DependenciesManager.get().getAlarmComponent().getAlarmController();
        // The shadow records each alarm set with the system, which the scheduled helper searches.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void anEmptyListCreatesAnAlarmThatIsScheduledAndListed() {
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class,
                new AlarmListActivity$$IntentBuilder(app).build()).setup();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.empty_alarms_layout).getVisibility());

        // The add button only starts the editor; the intent is taken from the shadow and handed to
        // buildActivity, which launches it here.
        list.get().findViewById(R.id.btn_add).performClick();
        Intent editor = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), editor.getComponent().getClassName());
        ActivityController<AlarmDetailsActivity> details = Robolectric.buildActivity(AlarmDetailsActivity.class, editor).setup();
        // Runs the posted fragment transaction so that the time step is attached before the check.
        idle();
        assertTrue(shownStep(details.get()) instanceof SelectTimeFragment);

        CompatTimePicker picker = details.get().findViewById(R.id.time_picker);
        picker.setHour(7);
        picker.setMinute(45);
        // The menu action saves the 7:45 alarm and moves the editor on to the edit step.
        shadowOf(details.get()).clickMenuItem(R.id.menu_item_action);
        idle();

        // Index 0 is the new alarm, because the store is emptied before each test.
        Alarm created = controller.getAlarms().get(0);
        assertEquals(7, created.hour);
        assertEquals(45, created.minute);
        // The trigger time must equal the next ring computed from the current time, so a wrong day
        // or time rollover would fail here.
        assertEquals(AlarmDayUtils.nextRing(created, Calendar.getInstance()).getTimeInMillis(),
                scheduled(created.id).getTriggerAtMs());
        assertTrue(shownStep(details.get()) instanceof EditAlarmFragment);
        // The saved broadcast is delivered to the receiver by hand; the receiver should open the
        // ringing screen, and the dismiss after that ends the ring.
        new AlarmReceiver().onReceive(app, shadowOf(scheduled(created.id).operation).getSavedIntent());
        assertEquals(AlarmActivationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.dismiss(app);

        // On the edit step, the same menu action closes the editor.
        shadowOf(details.get()).clickMenuItem(R.id.menu_item_action);
        assertTrue(details.get().isFinishing());
        // The list is taken through a full restart so that it reloads from the store before it is
        // measured and searched for the new row.
        list.pause().stop().restart().start().resume();
        idle();
        measure(list.get());
        assertEquals(View.GONE, list.get().findViewById(R.id.empty_alarms_layout).getVisibility());
        assertNotNull(ScreenText.withText(list.get().findViewById(R.id.recycler_view), "7:45"));
    }

    @Test
    public void theEditorSetsTimeRepeatDaysAndSnoozeAndKeepsThemWhenItPauses() {
        Alarm alarm = storedAlarm(6, 0);
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class).setup();
        measure(list.get());
        ScreenText.tapRow(ScreenText.withText(list.get().findViewById(R.id.recycler_view), "6:00"));
        Intent editor = shadowOf(list.get()).getNextStartedActivity();
        // The list hands the alarm to the editor as an Integer extra named alarmId.
        assertEquals(Integer.valueOf(alarm.id), editor.getExtras().get("alarmId"));
        ActivityController<AlarmDetailsActivity> details = Robolectric.buildActivity(AlarmDetailsActivity.class, editor).setup();
        idle();
        Activity screen = details.get();
        // A newly stored alarm does not repeat, so the day row starts hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.repeat_days).getVisibility());

        screen.findViewById(R.id.setting_time).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog is set to 9:05 and confirmed, and the pause below must store that time.
        time.updateTime(9, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();

        ((CheckBox) screen.findViewById(R.id.state_toggle)).performClick();
        // Toggling repeat on makes the day row visible.
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.repeat_days).getVisibility());
        ViewGroup days = screen.findViewById(R.id.repeat_days);
        // The first day child must map to the first of the sorted days, as the stored days list
        // checked below expects.
        days.getChildAt(0).performClick();
        screen.findViewById(R.id.setting_snooze).performClick();
        idle();
        AlertDialog snoozes = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 is the choice that the checks below expect to be MINUTES_5.
        snoozes.getListView().performItemClick(null, 1, 1);
        snoozes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Snooze.MINUTES_5.getLabel(screen),
                ((TextView) screen.findViewById(R.id.setting_snooze).findViewById(R.id.subtitle)).getText().toString());

        // The store is read only after this pause, because the editor is expected to keep its
        // changes and reschedule when it pauses.
        details.pause();
        Alarm stored = controller.getAlarm(alarm.id);
        assertEquals(9, stored.hour);
        assertEquals(5, stored.minute);
        assertEquals(AlarmDayUtils.nextRing(stored, Calendar.getInstance()).getTimeInMillis(),
                scheduled(alarm.id).getTriggerAtMs());
        assertTrue(stored.repeat);
        assertEquals(Collections.singletonList(Day.sorted(java.util.Arrays.asList(Day.values())).get(0)), stored.days);
        assertEquals(Snooze.MINUTES_5, stored.snooze);
    }

    @Test
    public void deletingInTheEditorTakesTheAlarmOffTheListAndTheSchedule() {
        Alarm alarm = storedAlarm(6, 30);
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class).setup();
        measure(list.get());
        ScreenText.tapRow(ScreenText.withText(list.get().findViewById(R.id.recycler_view), "6:30"));
        Intent editor = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<AlarmDetailsActivity> details = Robolectric.buildActivity(AlarmDetailsActivity.class, editor).setup();
        idle();

        details.get().findViewById(R.id.setting_delete).performClick();
        idle();
        assertTrue(details.get().isFinishing());
        // The editor reports the deletion with result code 2233.
        assertEquals(2233, shadowOf(details.get()).getResultCode());
        // Robolectric does not route results between activities, so the list receives the editor's
        // result by hand.
        shadowOf(list.get()).receiveResult(editor, shadowOf(details.get()).getResultCode(),
                shadowOf(details.get()).getResultIntent());
        details.pause().stop();
        idle();

        assertNull(controller.getAlarm(alarm.id));
        assertNull(scheduled(alarm.id));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.empty_alarms_layout).getVisibility());
    }

    @Test
    public void aRowSwitchedOffIsUnscheduledWhenTheListPauses() {
        Alarm alarm = storedAlarm(8, 15);
        assertNotNull(scheduled(alarm.id));
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        measure(list.get());

        rows.getChildAt(0).findViewById(R.id.toggle).performClick();
        // The toggle is not applied at once; the alarm stays enabled until the list pauses.
        assertTrue(controller.getAlarm(alarm.id).enabled);
        list.pause();

        assertFalse(controller.getAlarm(alarm.id).enabled);
        assertNull(scheduled(alarm.id));
    }

    @Test
    public void theSongStepSetsATaggedTrackAsTheAlarmsSong() throws Exception {
        server.signInAsAda();
        Alarm alarm = storedAlarm(6, 45);
        Activity screen = openSongStep(alarm);

        assertTrue(shownStep(screen) instanceof SelectSongFragment);
        View track = ScreenText.await(screen, "Lantern Street");
        assertNotNull(track);
        // The text view sits inside the row, so the loop climbs to the direct child of the
        // RecyclerView that holds the preview button.
        View row = track;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.play_preview_container).performClick();
        // The preview replaces the play context with an AlarmPlayContext for the tapped track.
        PlayContext preview = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals("tra.301", ((AlarmPlayContext) preview).getAlarmTrack().getId());
        ScreenText.tapRow(track);
        // Tapping a row only selects the track; the menu action confirms it and returns to the
        // edit step.
        shadowOf(screen).clickMenuItem(R.id.menu_item_action);
        idle();

        assertTrue(shownStep(screen) instanceof EditAlarmFragment);
        assertEquals("tra.301", controller.getAlarm(alarm.id).trackId);
        assertEquals("Lantern Street", controller.getAlarm(alarm.id).track.title);
        String subtitle = ((TextView) screen.findViewById(R.id.setting_track).findViewById(R.id.subtitle)).getText().toString();
        // Only the end of the subtitle is checked, with the track title after " - ".
        assertTrue(subtitle, subtitle.endsWith(" - Lantern Street"));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheNoResultsMessage() throws Exception {
        server.signInAsAda();
        Activity screen = openSongStep(storedAlarm(6, 45));
        assertNotNull(ScreenText.await(screen, "Lantern Street"));

        ((com.zentevio.playlist.view.SearchBoxView) screen.findViewById(R.id.search_box)).setText("zzqx");
        ScreenText.waitFor(() -> screen.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE);

        assertNotNull(ScreenText.withText(screen.findViewById(R.id.empty_message),
                screen.getString(R.string.no_search_results_title, "zzqx")));
    }

    /**
     * Song previews start the shared player, so it is stopped after each test and the looper is
     * idled so that the stop is carried out.
     */
    @org.junit.After
    public void stopPlayer() {
        DependenciesManager.get().getPlayer().stop();
        idle();
    }

    /**
     * Only the time is set; saveAlarm's returned alarm supplies the id that the tests look up.
     */
    private Alarm storedAlarm(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.hour = hour;
        alarm.minute = minute;
        return controller.saveAlarm(alarm);
    }

    /** The alarm clock receiver's scheduled broadcast for the alarm, or null. */
    /** The alarm's editor, at its song step (the edit step's song row tapped). */
    private Activity openSongStep(Alarm alarm) {
        // The editor opens on the given alarm through its alarmId extra.
        Activity screen = Robolectric.buildActivity(AlarmDetailsActivity.class,
                new AlarmDetailsActivity$$IntentBuilder(app).alarmId(alarm.id).build()).setup().get();
        idle();
        screen.findViewById(R.id.setting_track).performClick();
        idle();
        return screen;
    }

    /**
     * Matches a recorded alarm only when its operation's saved intent targets AlarmReceiver and
     * equals the pending intent AlarmReceiver.loadAndOpen builds for the alarm id.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduled(int alarmId) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // Entries that have no operation or no saved intent are skipped rather than
            // dereferenced.
            Intent intent = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && AlarmReceiver.loadAndOpen(app, alarmId).equals(scheduled.operation)) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * The step on screen is whatever fragment the container holds, or null if there is none.
     */
    private static Fragment shownStep(Activity screen) {
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Lays out the whole window at 1080 by 1920 exactly, so that the RecyclerView creates and
     * binds its visible rows.
     */
    private static void measure(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Runs every task that is due on the main looper, including posted fragment changes and dialog
     * work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
