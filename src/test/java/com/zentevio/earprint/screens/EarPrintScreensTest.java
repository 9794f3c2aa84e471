/*
 * Drives the EarPrint screens under Robolectric and checks their views, dialogs and the
 * EarPrintManager that DependenciesManager hands out. Before each test, setUp sets
 * DependenciesManager's static dependencies field to null, marks audio output as present and
 * stores a guid. The helpers all wait by advancing the main looper with idle, and they read the
 * create flow's current step from its fragment container. Inside a flow, startHearingTest must run
 * before hearEveryTone, and createEarPrint chains openFlow, those two, save and done. The tone
 * test registers a playing length for each tone asset with ShadowMediaPlayer, so the players reach
 * their end without a tap.
 */
package com.zentevio.earprint.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.screens.enable.EarPrintEnableFragment;
import com.zentevio.earprint.screens.hearingtest.EarPrintHearingTestFragment;
import com.zentevio.earprint.screens.intro.EarPrintIntroActivity;
import com.zentevio.earprint.screens.settings.EarPrintSettingsActivity;
import com.zentevio.settings.activity.PlaybackSettingsActivity;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * EarPrint: from the playback settings the EarPrint screen lists the user's EarPrints; its create button runs the hearing
 * test through the SDK, names and saves the EarPrint, which playback then applies; a tone left unheard plays to its end
 * and a louder one follows (the host plays the tone assets). The list selects, renames (no name twice)
 * and deletes; a test left and quit closes the flow with no EarPrint; a volume change starts the test over, and a volume
 * check ticked off is not shown again; the enable step's switch left off keeps EarPrint off; the intro hands over to the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class EarPrintScreensTest {

    /**
     * The application context, used for assets, the audio service, intents and the package manager
     * shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The field is static, so it is set through reflection with a null receiver, and it is
        // cleared before any screen asks DependenciesManager for a manager.
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
        app = ApplicationProvider.getApplicationContext();
        // Reports the audio output feature as present to the shadow package manager before any
        // activity is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        AppSettings.setGuid("member-1");
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that time;
     * each wait in these tests goes through here.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The fragment now in R.id.fragment_container, which the tests use to tell which step of the
     * flow is showing; it is null while the container is empty.
     */
    private static Fragment step(ActivityController<CreateEarPrintActivity> flow) {
        return flow.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks a button of the most recently shown dialog, which must be an AlertDialog, then idles
     * 10 ms so work the click posts can run.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(10);
    }

    /**
     * Sends a touch down and then a touch up 50 ms later at the view's centre, so touch listeners
     * see a full press; for a view not yet laid out both coordinates are 0.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    /** The flow from its instructions through the volume check and countdown to the running hearing test. */
    private static void startHearingTest(ActivityController<CreateEarPrintActivity> flow) {
        // One second passes on the instructions step before its start button is pressed.
        idle(1000);
        flow.get().findViewById(R.id.btn_start).performClick();
        idle(1000);
        assertTrue(step(flow) instanceof EarPrintHearingTestFragment);
        // The positive button confirms the volume check dialog shown as the hearing test opens.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Eight seconds cover the countdown, after which the hearing test view accepts taps.
        idle(8000);
        assertTrue(flow.get().findViewById(R.id.hearing_test).isEnabled());
    }

    /** Taps the logo at each tone until the flow moves past the hearing test. */
    private static void hearEveryTone(ActivityController<CreateEarPrintActivity> flow) {
        // The loop stops as soon as the flow leaves the hearing test, and after at most 40 taps
        // otherwise, so a test that never ends fails on a later assertion instead of looping
        // forever.
        for (int i = 0; i < 40 && step(flow) instanceof EarPrintHearingTestFragment; i++) {
            tap(flow.get().findViewById(R.id.hearing_test));
        }
        // Leaves time for the save step that follows the test to appear.
        idle(1000);
    }

    /**
     * The extra tells the flow whether it was opened from the intro screen, and setup() takes the
     * activity through create, start and resume.
     */
    private static ActivityController<CreateEarPrintActivity> openFlow(boolean fromIntro) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateEarPrintActivity.class)
                .putExtra("isOpenedFromIntroScreen", fromIntro);
        return Robolectric.buildActivity(CreateEarPrintActivity.class, intent).setup();
    }

    /** Saves an EarPrint under the name through the whole flow. */
    private void createEarPrint(String name) {
        ActivityController<CreateEarPrintActivity> flow = openFlow(false);
        startHearingTest(flow);
        hearEveryTone(flow);
        TextView nameField = flow.get().findViewById(R.id.input);
        // Replaces the default name that the save step puts in the field.
        nameField.setText(name);
        // Saving moves the flow to the enable step, whose done button closes it.
        flow.get().findViewById(R.id.btn_save).performClick();
        idle(1000);
        flow.get().findViewById(R.id.btn_done).performClick();
        idle(100);
        // Each flow is taken down in full before the next is opened.
        flow.pause().stop().destroy();
    }

    private static List<View> rows(EarPrintSettingsActivity settings) {
        RecyclerView list = settings.findViewById(R.id.earprints);
        // A RecyclerView only creates its rows once it is measured and laid out; with a 1080 by
        // 4000 pixel frame, rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static boolean checked(View row) {
        return ((CompoundButton) row.findViewById(R.id.radio_btn_selected)).isChecked();
    }

    @Test
    public void playbackSettingsOpenEarPrintWhoseCreateFlowSavesAnEarPrintThatPlaybackApplies() throws Exception {
        PlaybackSettingsActivity playback = SettingsRoute.openFromHome(R.string.settings_header_playback);
        SettingsRoute.shownRow(playback, playback.getString(R.string.earprint_settings_list_item_title)).performClick();
        Intent opened = shadowOf(playback).getNextStartedActivity();
        assertEquals(EarPrintSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<EarPrintSettingsActivity> settings = Robolectric.buildActivity(EarPrintSettingsActivity.class, opened).setup();
        // With no EarPrint saved, the list screen shows its empty message.
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.no_earprints_message).getVisibility());

        settings.get().findViewById(R.id.btn_create_new).performClick();
        Intent create = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(CreateEarPrintActivity.class.getName(), create.getComponent().getClassName());
        // Pausing the list screen here lets the later resume stand for coming back to it from the
        // finished flow.
        settings.pause();
        ActivityController<CreateEarPrintActivity> flow = Robolectric.buildActivity(CreateEarPrintActivity.class, create).setup();
        startHearingTest(flow);
        hearEveryTone(flow);
        assertTrue(step(flow) instanceof EarPrintSaveFragment);
        String defaultName = ((TextView) flow.get().findViewById(R.id.input)).getText().toString();
        // The default name of the first EarPrint begins with "EarPrint 1 ", and the rest is left
        // unchecked.
        assertTrue(defaultName, defaultName.startsWith("EarPrint 1 "));
        flow.get().findViewById(R.id.btn_save).performClick();
        idle(1000);
        assertTrue(step(flow) instanceof EarPrintEnableFragment);
        flow.get().findViewById(R.id.btn_done).performClick();
        idle(100);
        assertTrue(flow.get().isFinishing());
        flow.pause().stop().destroy();

        settings.resume();
        idle(100);
        List<View> rows = rows(settings.get());
        // The list holds a "no EarPrint" row ahead of the saved one, so one EarPrint gives two
        // rows.
        assertEquals(2, rows.size());
        assertEquals(settings.get().getString(R.string.earprint_list_item_no_earprint), name(rows.get(0)));
        assertEquals(defaultName, name(rows.get(1)));
        // The new EarPrint is the selected row, and the manager applies it under the same name.
        assertTrue(checked(rows.get(1)));
        EarPrintManager manager = DependenciesManager.get().getEarPrintManager();
        assertTrue(manager.isApplied());
        assertEquals(defaultName, manager.getCurrentEarprint().getProfileName());
    }

    /** Kbit/s by a frame header's bitrate index, for MPEG-2 layer III (the tones' 22.05 kHz). */
    private static final int[] MPEG2_LAYER3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    /**
     * The host plays each tone asset as a player would, for the length that its first frame's bitrate gives its bytes;
     * a player's source is the asset's place in the resource APK. Returns the tones' names by their sources.
     */
    private Map<DataSource, String> registerTones() throws IOException {
        // With this transform, a DataSource built from a file descriptor is keyed only by its
        // offset in the resource APK, so the key made here equals the one a player builds when it
        // opens the same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "resources.ap_@" + offset);
        Map<DataSource, String> tones = new HashMap<>();
        for (String name : app.getAssets().list("ome/sound/eartest")) {
            // Only the first four bytes are read, which hold the first frame header.
            byte[] header = new byte[4];
            try (AssetFileDescriptor tone = app.getAssets().openFd("ome/sound/eartest/" + name);
                 InputStream in = tone.createInputStream()) {
                in.read(header);
                DataSource source = DataSource.toDataSource(tone.getFileDescriptor(), tone.getStartOffset(), tone.getLength());
                // The bitrate index is the high four bits of the header's third byte, masked with
                // 15 because a byte shifted right keeps its sign.
                int kbps = MPEG2_LAYER3_KBPS[(header[2] >> 4) & 15];
                // Bytes times 8 over kbit/s gives the length in milliseconds: for example 24000
                // bytes at 48 kbit/s give 192000 bits over 48, which is 4000 ms.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) (tone.getLength() * 8 / kbps), 0));
                tones.put(source, name);
            }
        }
        return tones;
    }

    @Test
    public void aToneLeftUnheardEndsAndALouderOneFollowsThenTheTestFinishesAndItsEarPrintIsOn() throws Exception {
        // The tones have to be registered before any player opens them, so this runs before the
        // flow starts.
        Map<DataSource, String> tones = registerTones();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on adds its shadow to players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<EarPrintSettingsActivity> settings = Robolectric.buildActivity(EarPrintSettingsActivity.class,
                new Intent(app, EarPrintSettingsActivity.class)).setup();
        settings.get().findViewById(R.id.btn_create_new).performClick();
        settings.pause();
        ActivityController<CreateEarPrintActivity> flow = Robolectric.buildActivity(CreateEarPrintActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup();
        startHearingTest(flow);
        // the first tone (0_0_r) left unanswered: it ends, and the next one, louder, plays
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The same player is read over and over, so the wait only ends once that player moves on
        // to the louder tone's asset without a tap.
        ScreenText.waitFor(() -> "0_1_r.mp3".equals(tones.get(player.getDataSource())));
        hearEveryTone(flow);
        ((TextView) flow.get().findViewById(R.id.input)).setText("Ada's ears");
        flow.get().findViewById(R.id.btn_save).performClick();
        idle(1000);
        flow.get().findViewById(R.id.btn_done).performClick();
        idle(100);
        flow.pause().stop().destroy();

        settings.resume();
        idle(100);
        // Index 1 skips the leading "no EarPrint" row.
        View row = rows(settings.get()).get(1);
        assertEquals("Ada's ears", name(row));
        assertTrue(checked(row));
        assertTrue(DependenciesManager.get().getEarPrintManager().isApplied());
    }

    @Test
    public void theListSelectsRenamesWithoutTakingAnotherEarPrintsNameAndDeletes() {
        // Two flows in a row leave two EarPrints, and the one saved last is selected.
        createEarPrint("Left");
        createEarPrint("Right");
        EarPrintManager manager = DependenciesManager.get().getEarPrintManager();
        EarPrintSettingsActivity settings = Robolectric.buildActivity(EarPrintSettingsActivity.class,
                new Intent(app, EarPrintSettingsActivity.class)).setup().get();
        List<View> rows = rows(settings);
        // Three rows: the "no EarPrint" row, "Left" and "Right".
        assertEquals(3, rows.size());
        assertTrue(checked(rows.get(2)));

        // Choosing the "no EarPrint" row leaves the manager applying nothing and marks that row
        // checked.
        rows.get(0).performClick();
        idle(10);
        assertFalse(manager.isApplied());
        assertTrue(checked(rows(settings).get(0)));

        rows(settings).get(1).findViewById(R.id.btn_more).performClick();
        idle(10);
        // The first option of the row's menu renames it.
        chooseOption(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView field = rename.findViewById(R.id.et_name);
        // "Right" already belongs to the other EarPrint, so this rename must not take effect.
        field.setText("Right");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Left", name(rows(settings).get(1)));
        // The same dialog is shown again, and its name field is reused for the second attempt.
        rename.show();
        field.setText("Both");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Both", name(rows(settings).get(1)));
        // A new EarPrintManager reads the stored EarPrints, which shows the rename was saved and
        // not only shown on screen.
        assertEquals("Both", new EarPrintManager(app).getEarPrints()[0].getProfileName());

        // Each pass deletes through the second option and its confirm dialog, and it always uses
        // row 1, because after the first delete the other EarPrint moves up into that place.
        for (int i = 0; i < 2; i++) {
            rows(settings).get(1).findViewById(R.id.btn_more).performClick();
            idle(10);
            chooseOption(1);
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        }
        assertFalse(manager.hasEarPrint());
        // With no EarPrints left, the empty message returns and the list is hidden.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.no_earprints_message).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.earprints).getVisibility());
    }

    /** Picks the option at the position in the row's options menu. */
    private static void chooseOption(int position) {
        ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The item view comes from the list's adapter, and the position doubles as the item id for
        // the click.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        idle(10);
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTestLeftAndQuitClosesTheFlowWithNoEarPrintAndEarPrintOff() {
        // This run opens the flow as if it came from the intro screen.
        ActivityController<CreateEarPrintActivity> flow = openFlow(true);
        startHearingTest(flow);
        tap(flow.get().findViewById(R.id.hearing_test));

        // A pause and then a resume stand for leaving the running test and coming back, which
        // brings up the paused dialog.
        flow.pause();
        flow.resume();
        idle(10);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(flow.get().getString(R.string.earprint_hearing_test_paused_message), message.getText().toString());
        // The negative button quits, so the flow finishes without saving, and EarPrint is neither
        // stored nor enabled.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(flow.get().isFinishing());
        flow.pause().stop();
        EarPrintManager manager = DependenciesManager.get().getEarPrintManager();
        assertFalse(manager.hasEarPrint());
        assertFalse(manager.isEnabled());
    }

    @Test
    public void aVolumeChangeStartsTheTestOverAndTheCheckTickedOffIsNotShownAgain() {
        ActivityController<CreateEarPrintActivity> flow = openFlow(false);
        idle(1000);
        flow.get().findViewById(R.id.btn_start).performClick();
        idle(1000);
        // The volume check dialog that the start button opens.
        AlertDialog check = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CompoundButton) check.findViewById(R.id.checkbox_do_not_show)).setChecked(true);
        // The box is ticked before confirming, and that is what keeps a later flow from showing
        // the check.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        idle(8000);
        tap(flow.get().findViewById(R.id.hearing_test));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Moves music volume by one step: down from any level above 0, and from 0 up to 1, so the
        // level always changes.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume == 0 ? 1 : volume - 1, 0);
        idle(500);
        // The volume change is reported with a toast, and the test then starts over with a new
        // countdown.
        assertEquals(app.getString(R.string.earprint_volume_changed_message), ShadowToast.getTextOfLatestToast());
        idle(8000);
        int taps = 0;
        while (taps < 40 && step(flow) instanceof EarPrintHearingTestFragment) {
            tap(flow.get().findViewById(R.id.hearing_test));
            taps++;
        }
        idle(1000);
        // A restarted test takes exactly 12 taps to finish; the tap made before the change is not
        // counted.
        assertEquals(12, taps);
        flow.pause().stop().destroy();

        // A second flow on the same settings must skip the volume check that was ticked off.
        ActivityController<CreateEarPrintActivity> again = openFlow(false);
        idle(1000);
        again.get().findViewById(R.id.btn_start).performClick();
        // Without the dialog to confirm, the countdown alone brings the hearing test to a state
        // that accepts taps.
        idle(8000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(again.get().findViewById(R.id.hearing_test).isEnabled());
    }

    @Test
    public void theSwitchLeftOffAtTheEndKeepsEarPrintOff() {
        ActivityController<CreateEarPrintActivity> flow = openFlow(false);
        startHearingTest(flow);
        hearEveryTone(flow);
        flow.get().findViewById(R.id.btn_save).performClick();
        idle(1000);
        EarPrintManager manager = DependenciesManager.get().getEarPrintManager();
        // Saving alone turns EarPrint on before the enable step shows its switch.
        assertTrue(manager.isEnabled());

        ((CompoundButton) flow.get().findViewById(R.id.enable_earprint_switch)).setChecked(false);
        flow.get().findViewById(R.id.btn_done).performClick();
        idle(10);
        // The switch left off leads to a dialog after done, and its negative button closes the
        // flow with EarPrint off.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(flow.get().isFinishing());
        // The EarPrint stays stored, but EarPrint is neither enabled nor applied.
        assertTrue(manager.hasEarPrint());
        assertFalse(manager.isEnabled());
        assertFalse(manager.isApplied());
    }

    @Test
    public void theIntroHandsOverToTheFlowAndOffersNoThanksWhenShownBefore() {
        // Marks the intro as shown before, which changes its cancel button to the no-thanks text.
        Intent intent = new Intent(app, EarPrintIntroActivity.class).putExtra("hadAlreadyBeenShown", true);
        EarPrintIntroActivity intro = Robolectric.buildActivity(EarPrintIntroActivity.class, intent).setup().get();
        assertEquals(intro.getString(R.string.earprint_intro_screen_cancel_btn_no_thanks),
                ((TextView) intro.findViewById(R.id.btn_cancel)).getText().toString());

        intro.findViewById(R.id.btn_create).performClick();
        idle(500);

        Intent flow = shadowOf(intro).getNextStartedActivity();
        assertNotNull(flow);
        assertEquals(CreateEarPrintActivity.class.getName(), flow.getComponent().getClassName());
        // The create button opens the flow marked as coming from the intro, finishes the intro and
        // records it as shown.
        assertTrue(flow.getBooleanExtra("isOpenedFromIntroScreen", false));
        assertTrue(intro.isFinishing());
        assertTrue(DependenciesManager.get().getEarPrintIntroManager().wasShown());
    }
}
