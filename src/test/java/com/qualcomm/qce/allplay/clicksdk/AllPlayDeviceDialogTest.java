/*
 * Starts the AllPlay controller and clicks the speakers button with no speakers on the network. It
 * then checks the shown dialog's device list: two rows, with the local player second, and no
 * available AllPlay players counted.
 */
package com.qualcomm.qce.allplay.clicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.prirara.torraria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The speakers button's list: with no speaker on the network, this device is the one choice under the instruction row. */
@RunWith(RobolectricTestRunner.class)
public class AllPlayDeviceDialogTest {

    @Test
    public void withNoSpeakersTheListOffersThisDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllPlayController controller = AllPlayController.getInstance();
        controller.init("app", true, activity.getApplicationContext());
        controller.start();

        new AllPlayButtonView(activity).performClick();
        // Idling the main looper runs the work posted by the click, so the dialog is showing
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView devices = dialog.findViewById(R.id.allplay_dialog_devices_list);
        // Two rows here means the instruction row at position 0 and this device at position 1.
        assertEquals(2, devices.getAdapter().getCount());
        assertTrue(devices.getAdapter().getItem(1) instanceof AllPlayLocalPlayer);
        assertEquals(0, controller.getNumberOfAvailableAllPlayPlayers());
    }
}
