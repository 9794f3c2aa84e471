/*
 * Tests PlaylistVisibilitySwitch in a bare activity, recording each checked state its change
 * listener receives. Setup turns private mode off before each test, so a test that turns it on
 * affects no other. Turning the switch on asks for confirmation before the listener hears it: the
 * switch shows its own dialog, or once an InvalidActionListener is set, calls that listener's
 * showConfirmDialog instead. Turning it off and setVisibilityState reach the listener directly.
 */
package com.zentevio.playlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import appcontext.ContextHolder;

/**
 * Making a playlist public: the switch asks first (its own dialog, or the screen's), a private
 * profile refuses it, turning it off and showing the stored state pass straight through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistVisibilitySwitchTest {

    private PlaylistVisibilitySwitch visibilitySwitch;
    private final List<Boolean> changes = new ArrayList<>();

    @Before
    public void setUp() {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        AppSettings.putBoolean("/Settings/Profile/PrivateMode", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No attribute set is passed; the switch is built from the context alone.
        visibilitySwitch = new PlaylistVisibilitySwitch(activity, null);
        visibilitySwitch.setOnCheckedChangeListener((button, checked) -> changes.add(checked));
    }

    @Test
    public void goingPublicIsConfirmedFirstAndCancellingTurnsTheSwitchBack() {
        visibilitySwitch.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The listener hears nothing while the dialog waits for an answer.
        assertTrue(changes.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming delivers true to the listener.
        assertEquals(List.of(true), changes);

        visibilitySwitch.setChecked(false);
        visibilitySwitch.setChecked(true);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visibilitySwitch.isChecked());
        // Trace: confirm adds true, switching off adds false straight away, switching on asks
        // again and cancelling turns the switch back, adding a second false.
        assertEquals(List.of(true, false, false), changes);
    }

    @Test
    public void aScreenListenerConfirmsItselfAndAPrivateProfileIsRefused() {
        Screen screen = new Screen();
        visibilitySwitch.setInvalidActionListener(screen);

        visibilitySwitch.setChecked(true);
        // With a screen listener set, it is asked to confirm and no change reaches the listener
        // yet.
        assertEquals(1, screen.confirms);
        assertTrue(changes.isEmpty());

        visibilitySwitch.setChecked(false);
        assertEquals(List.of(false), changes);

        // With private mode on, switching on is refused through onInvalidAction: neither confirms
        // nor the listener change.
        AppSettings.putBoolean("/Settings/Profile/PrivateMode", true);
        visibilitySwitch.setChecked(true);
        assertEquals(1, screen.refusals);
        assertEquals(1, screen.confirms);
        assertEquals(List.of(false), changes);
    }

    @Test
    public void showingTheStoredStateAsksNothing() {
        Screen screen = new Screen();
        visibilitySwitch.setInvalidActionListener(screen);

        // setVisibilityState sets the switch and tells the listener without asking the screen or
        // showing a dialog.
        visibilitySwitch.setVisibilityState(true);

        assertTrue(visibilitySwitch.isChecked());
        assertEquals(List.of(true), changes);
        assertEquals(0, screen.confirms);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static class Screen implements PlaylistVisibilitySwitch.InvalidActionListener {
        int confirms;
        int refusals;

        @Override
        public void onInvalidAction() {
            refusals++;
        }

        @Override
        public void showConfirmDialog() {
            confirms++;
        }
    }
}
