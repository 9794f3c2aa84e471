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
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.net.ServerEnvironment;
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

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    private static View rowTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.setting_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void chosenEremedyEnvironmentIsStoredAndShown() {
        EnvironmentDebugSettingsActivity activity = Robolectric.buildActivity(EnvironmentDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.settings_list);
        String title = activity.getString(2132017522);

        rowTitled(list, title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 3); // Error, Int, Beta1, Beta2
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServerEnvironment.Beta2, ServerEnvironment.getCurrentEremedyEnvironment());
        TextView summary = rowTitled(list, title).findViewById(R.id.setting_subtitle);
        assertTrue(summary.getText().toString(), summary.getText().toString().endsWith("Beta2"));
    }

    @Test
    public void customEnvironmentAsksForItsAddress() {
        EnvironmentDebugSettingsActivity activity = Robolectric.buildActivity(EnvironmentDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.settings_list);

        rowTitled(list, activity.getString(2132017522)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 7, 7); // Custom
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText address = findEditText(input.getWindow().getDecorView());
        address.setText(" http://localhost:8080/ ");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServerEnvironment.Custom, ServerEnvironment.getCurrentEremedyEnvironment());
        assertEquals("http://localhost:8080/", AppSettings.getString("/Settings/Debug/CustomERemedyUrl"));
    }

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
