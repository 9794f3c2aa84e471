package com.zentevio.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import core.KidsNameStore;

/** Kids mode's name dialog: keeps a typed name, greets with it, and closes by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsNameChooserDialogFragmentTest {

    @Test
    public void keepsTheNameGreetsAndCloses() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView masthead = new TextView(activity);
        masthead.setId(R.id.masthead);
        activity.setContentView(masthead);

        KidsNameChooserDialogFragment dialog = KidsNameChooserDialogFragment.newInstance();
        dialog.show(activity.getFragmentManager(), "kidsName");
        activity.getFragmentManager().executePendingTransactions();
        EditText name = dialog.getView().findViewById(R.id.userName);

        name.setText("   ");
        dialog.getView().findViewById(R.id.letsPlayBtn).performClick();
        assertNull(KidsNameStore.getName(activity));

        name.setText(" Ada ");
        dialog.getView().findViewById(R.id.letsPlayBtn).performClick();
        assertEquals("Ada", KidsNameStore.getName(activity));
        String greeting = activity.getString(R.string.masthead_welcomeName, "Ada");
        assertEquals(greeting, masthead.getText().toString());
        assertEquals(greeting, ((TextView) dialog.getView().findViewById(R.id.chosenName)).getText().toString());

        for (int i = 0; i < 100 && dialog.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
            activity.getFragmentManager().executePendingTransactions();
        }
        assertFalse(dialog.isAdded());
        assertTrue(KidsNameStore.hasName(activity));
    }
}
