/*
 * Tests the carrier tier switch screen, which start builds directly with a remaining extra holding
 * the number of switches left. With two left, the test listens on the local broadcast manager
 * using the screen's result filter and taps the button. It then expects the screen to finish with
 * no result broadcast, because the stub service refuses the switch. With none left, the same
 * button asks for the order page, and the stub's refusal shows the error toast while the screen
 * stays open.
 */
package com.zentevio.activity;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier's (Vivo's) tier switch, by its own intent (createIntent has no caller): with switches
 * left the button asks the service for the switch; with none it asks for the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoSwitchTierActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The count goes into the remaining extra: 2 takes the switch path, and 0 takes the order-page
     * path.
     */
    private VivoSwitchTierActivity start(int remaining) {
        return Robolectric.buildActivity(VivoSwitchTierActivity.class,
                new Intent(app, VivoSwitchTierActivity.class).putExtra("remaining", remaining)).setup().get();
    }

    @Test
    public void aSwitchTheServiceRefusesClosesTheScreenWithoutASwitchResult() throws Exception {
        server.signInAsAdaThroughTheApp();
        List<Intent> results = new ArrayList<>();
        // The receiver is registered before the screen starts, so no broadcast sent during the
        // flow is missed; it keeps every intent it gets.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, VivoSwitchTierActivity.getResultFilter());
        VivoSwitchTierActivity activity = start(2);
        assertEquals(activity.getText(2132018622).toString(),
                ((TextView) activity.findViewById(R.id.vivo_switch_tier_content)).getText().toString());

        activity.findViewById(2131363515).performClick();

        // Waits for the screen to finish before checking that no result was broadcast.
        waitFor(activity::isFinishing);
        assertTrue(results.isEmpty());
    }

    @Test
    public void withNoSwitchLeftTheButtonAsksForTheOrderPage() throws Exception {
        server.signInAsAdaThroughTheApp();
        VivoSwitchTierActivity activity = start(0);

        activity.findViewById(2131363515).performClick();

        // the order path is asked of the service, which the server replacement refuses (no purchases): the error toast
        String refused = activity.getString(R.string.openOrderPathErrorToast);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused order path leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
