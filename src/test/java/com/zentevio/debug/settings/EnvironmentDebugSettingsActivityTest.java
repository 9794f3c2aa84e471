/*
 * Checks the eRemedy environment row of EnvironmentDebugSettingsActivity under Robolectric. Each
 * test builds the activity, runs the main looper so the rows exist, and finds the row by the title
 * string that resource id 2132017522 names. It then taps the row, picks an entry in the list
 * dialog, and checks both the stored environment and what the screen shows. The Custom entry opens
 * a second dialog, and its text box is found by walking that dialog's view tree.
 */
package com.zentevio.debug.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The environment debug screen: the eRemedy environment chosen in its list is the one the app's addresses use. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentDebugSettingsActivityTest {

    /**
     * Must run before the activity is built, since the settings read and written below go through
     * the application context held here.
     */
    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    @Test
    public void chosenEremedyEnvironmentIsStoredAndShown() {
        EnvironmentDebugSettingsActivity activity = Robolectric.buildActivity(EnvironmentDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The string this resource id names is the row's title and the key used to find the row
        // again after the change.
        String title = activity.getString(2132017522);

        // Clicking the row opens the environment list, and getLatestDialog returns that list
        // dialog.
        SettingsRoute.shownRow(activity, title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positions are zero-based, so position 3 is the fourth entry in the order the comment
        // gives, which is Beta2.
        dialog.getListView().performItemClick(null, 3, 3); // Error, Int, Beta1, Beta2
        // The choice is handled through the main looper, so the looper is idled before the stored
        // value and the row's subtitle are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServerEnvironment.Beta2, ServerEnvironment.getCurrentEremedyEnvironment());
        TextView summary = SettingsRoute.shownRow(activity, title).findViewById(R.id.setting_subtitle);
        // The subtitle is checked with endsWith because text may come before the environment's
        // name. The text is passed as the message so a failure shows what the row held.
        assertTrue(summary.getText().toString(), summary.getText().toString().endsWith("Beta2"));
    }

    @Test
    public void customEnvironmentAsksForItsAddress() {
        EnvironmentDebugSettingsActivity activity = Robolectric.buildActivity(EnvironmentDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Position 7 in the list is the Custom entry, which opens a second dialog that asks for an
        // address rather than storing a value at once.
        SettingsRoute.shownRow(activity, activity.getString(2132017522)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 7, 7); // Custom
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input dialog's text box has no id known here, so it is found by searching the
        // window's whole view tree.
        EditText address = findEditText(input.getWindow().getDecorView());
        address.setText(" http://localhost:8080/ ");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServerEnvironment.Custom, ServerEnvironment.getCurrentEremedyEnvironment());
        assertEquals("http://localhost:8080/", AppSettings.getString("/Settings/Debug/CustomERemedyUrl"));
    }

    /**
     * Searches depth-first in child order and returns the first EditText, which may be the view
     * itself. Returns null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
