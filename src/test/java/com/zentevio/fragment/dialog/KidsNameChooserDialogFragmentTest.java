/*
 * Drives the kids home through its first-run handoff. It switches to KIDS mode, builds the home
 * from the intent the application started, answers the first-run screen with RESULT_OK and finds
 * the name dialog by its tag. It then types names, presses the play button and checks
 * KidsNameStore, the masthead and the dialog's greeting. Finally it steps the looper until the
 * dialog removes itself.
 */
package com.zentevio.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;
import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.modes.ModesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppMode;
import core.KidsNameStore;

/**
 * Kids mode's name dialog, which the kids home shows when its first-run screen answers OK (no child named yet): keeps a
 * typed name, greets with it on the kids home's masthead and in the dialog, and closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsNameChooserDialogFragmentTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void theKidsHomesFirstRunAsksTheNameKeepsItGreetsAndCloses() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        ModesManager.setMode(AppMode.KIDS);
        // The home is built from the intent the application started after the mode switch, so it
        // opens with that intent's extras.
        Activity home = Robolectric.buildActivity(KidsModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent firstRun = shadowOf(home).getNextStartedActivity();
        assertEquals(KidsModeFirstRunActivity.class.getName(), firstRun.getComponent().getClassName());
        // receiveResult delivers RESULT_OK for the first-run intent. executePendingTransactions
        // then commits the dialog's transaction so findFragmentByTag can see it.
        shadowOf(home).receiveResult(firstRun, Activity.RESULT_OK, null);
        home.getFragmentManager().executePendingTransactions();
        KidsNameChooserDialogFragment dialog =
                (KidsNameChooserDialogFragment) home.getFragmentManager().findFragmentByTag("KidsNameChooserDialogFragment");
        EditText name = dialog.getView().findViewById(R.id.userName);

        // A name of spaces only is rejected; nothing is stored.
        name.setText("   ");
        dialog.getView().findViewById(R.id.letsPlayBtn).performClick();
        assertNull(KidsNameStore.getName(home));

        // Surrounding spaces are trimmed before storing, so " Ada " is kept as "Ada".
        name.setText(" Ada ");
        dialog.getView().findViewById(R.id.letsPlayBtn).performClick();
        assertEquals("Ada", KidsNameStore.getName(home));
        // The greeting is built from the string resource with "Ada", so the check does not depend
        // on the wording.
        String greeting = home.getString(R.string.masthead_welcomeName, "Ada");
        assertEquals(greeting, ((TextView) home.findViewById(R.id.masthead)).getText().toString());
        assertEquals(greeting, ((TextView) dialog.getView().findViewById(R.id.chosenName)).getText().toString());

        // Up to 100 rounds of 500 ms of looper time plus a 50 ms sleep: at most 50 seconds of
        // looper time and about 5 seconds of wall time. executePendingTransactions applies the
        // dismissal, so isAdded can turn false.
        for (int i = 0; i < 100 && dialog.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
            home.getFragmentManager().executePendingTransactions();
        }
        assertFalse(dialog.isAdded());
        // The stored name stays after the dialog closes.
        assertTrue(KidsNameStore.hasName(home));
    }
}
