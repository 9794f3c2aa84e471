/*
 * Opens the watch debug screen with stored credentials, then presses its send and clear buttons.
 * It checks the connection label, the data item written through the Wearable data client, and the
 * text of the log view. The main looper is idled after setup and after each click, so that posted
 * view updates land before the assertions.
 */
package com.zentevio.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.prirara.torraria.R;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch debug screen, opened by its own intent: it shows the watch disconnected, sends the member's credentials
 * as the watch's data item and logs it, and clears its log.
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungWatchDebugActivityTest {

    /**
     * Initialises the static context holder before each test, ahead of building the activity.
     */
    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    @Test
    public void sendsTheCredentialsToTheWatchAndClearsItsLog() {
        // The stored username and password are what the send button puts into the data item.
        AppSettings.setUsername("ada");
        AppSettings.setPassword("secret");
        SamsungWatchDebugActivity screen = Robolectric.buildActivity(SamsungWatchDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView logs = screen.findViewById(R.id.tv_logs);
        assertEquals("Disconnected", ((TextView) screen.findViewById(R.id.tv_connection_state)).getText().toString());

        screen.findViewById(R.id.btn_send_credentials).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The item is read back by its path, and only its username field is compared.
        assertEquals("ada", Wearable.getDataClient(screen).getDataItem("/credentials").getDataMap().getString("username"));
        assertEquals("Credentials ada sent to the watch", logs.getText().toString());

        screen.findViewById(R.id.btn_clear_logs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the clear button, the log view holds an empty string.
        assertEquals("", logs.getText().toString());
    }
}
