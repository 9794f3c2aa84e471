/*
 * Builds a bare AppCompatActivity, shows the fragment through its support fragment manager, and
 * checks the dialog's text views and the stored flag. The main looper is idled after show and
 * after the click. Both the show transaction and the dismissal are posted, so without this
 * getDialog could still be null and the fragment would still be found by its tag. A separate
 * InstructionsPrefs reads the same key the dialog writes.
 */
package com.zentevio.util.usereducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The instructions dialog (nothing in the app shows it; opened through its own newInstance): it
 * shows the title and message it is given, and "Got it" dismisses it and records the instruction
 * as dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionsDialogFragmentTest {

    @Test
    public void showsTheInstructionAndGotItRecordsItDismissed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class)
                .create().start().resume().get();
        InstructionsPrefs prefs = new InstructionsPrefs(activity);
        // The key starts out not dismissed, so the later true can only come from the click.
        assertFalse(prefs.isDismissed("swipe_to_delete"));

        // The arguments are title, message, icon and key. The key must match the one that the
        // prefs check reads.
        InstructionsDialogFragment dialog = InstructionsDialogFragment.newInstance(
                "Swipe to delete", "Swipe a track left to take it off the list.", android.R.drawable.ic_menu_delete,
                "swipe_to_delete");
        dialog.show(activity.getSupportFragmentManager(), "instructions");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = dialog.getDialog();
        assertEquals("Swipe to delete",
                ((TextView) shown.findViewById(com.prirara.torraria.R.id.title)).getText().toString());
        assertEquals("Swipe a track left to take it off the list.",
                ((TextView) shown.findViewById(com.prirara.torraria.R.id.message)).getText().toString());

        shown.findViewById(com.prirara.torraria.R.id.btn_got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A null lookup by tag shows that the fragment was removed from the manager, not just
        // hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("instructions"));
        assertTrue(prefs.isDismissed("swipe_to_delete"));
    }
}
