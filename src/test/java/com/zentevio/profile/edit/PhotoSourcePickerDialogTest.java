/*
 * Checks the photo source dialog on a plain activity under a bare Application: each of its two
 * buttons calls its own listener and dismisses the dialog, and with null listeners a click still
 * dismisses it without throwing.
 */
package com.zentevio.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.prirara.torraria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The avatar's source choice of the profile editor: each button tells its own listener and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSourcePickerDialogTest {

    /**
     * A fresh activity is built for each test, and both tests show their dialogs on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachChoiceReachesItsListenerAndDismisses() {
        List<String> calls = new ArrayList<>();
        PhotoSourcePickerDialog dialog = new PhotoSourcePickerDialog(activity,
                () -> calls.add("take"), () -> calls.add("choose"));
        dialog.show();
        dialog.findViewById(R.id.take_photo).performClick();
        // ButterKnife's click debouncing lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.choose_existing_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The list must hold one entry per click in click order, so a listener that was swapped or
        // called twice fails here.
        assertEquals(List.of("take", "choose"), calls);
    }

    @Test
    public void withoutListenersAChoiceOnlyDismisses() {
        // With both listeners null, the click must not throw and must still close the dialog.
        PhotoSourcePickerDialog dialog = new PhotoSourcePickerDialog(activity, null, null);
        dialog.show();
        dialog.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
