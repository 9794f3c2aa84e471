/*
 * Walks from the settings home to the modes screen through the shared settings route and checks
 * two behaviours there: editing the kids name through its row's dialog, and which rows a narrow
 * screen leaves out. The edit test types into the dialog's text field, confirms, and drains the
 * main looper. It then reads the name back both from the store and from the row's subtitle. The
 * second test runs under a smallest-width qualifier and only looks rows up by their titles.
 */
package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import core.KidsNameStore;

/**
 * Settings home -> Modes: the kids name row's dialog stores the new name, which kids mode greets with and the row then shows; a
 * screen too small for car mode gets no car rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ModesSettingsActivityTest {

    @Test
    public void kidsNameEditedIsStoredAndShown() throws Exception {
        ModesSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_modes);
        String title = screen.getString(R.string.kids_mode_edit_name_setting);

        SettingsRoute.row(screen, title).performClick();
        // The dialog is taken as the latest one shown, so the row's click must have opened it
        // before this line; the cast fails if that dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is found by walking the dialog's whole view tree, and the first EditText in
        // depth-first order is the one filled in.
        EditText name = findEditText(dialog.getWindow().getDecorView());
        assertNotNull(name);
        name.setText("Mia");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs whatever the positive button posted, such as storing the
        // name and refreshing the list, before the asserts read either.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mia", KidsNameStore.getName(screen));
        // The row is looked up again rather than reused, because the list may have rebound its
        // rows after the change.
        TextView subtitle = SettingsRoute.row(screen, title).findViewById(R.id.setting_subtitle);
        assertEquals("Mia", subtitle.getText().toString());
    }

    /**
     * The sw300dp qualifier gives the screen a smallest width of 300dp for this test only.
     */
    @Test
    @Config(qualifiers = "sw300dp")
    public void aScreenTooSmallForCarModeGetsNoCarRows() throws Exception {
        ModesSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_modes);

        assertNull(SettingsRoute.row(screen, screen.getString(R.string.settings_car)));
        assertNull(SettingsRoute.row(screen, screen.getString(R.string.car_mode_edit_setting_listitem)));
        // The kids row being present shows the list was built, so the two nulls above mean the car
        // rows were left out rather than nothing being shown.
        assertNotNull(SettingsRoute.row(screen, screen.getString(R.string.kids_mode_edit_name_setting)));
    }

    /**
     * Depth-first search that returns the first EditText in the subtree, or null when there is
     * none, which the caller's assertNotNull turns into a failure.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
