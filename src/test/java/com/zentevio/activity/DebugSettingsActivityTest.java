package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.zentevio.debug.settings.DebuggingLoggingSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older debug hub, by its own intent (no file opens it): it lists the debug screens, a row opens one, and its menu hides the search item. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    @Test
    public void theOlderHubListsTheDebugScreensAndOpensOne() throws Exception {
        DebugSettingsActivity hub = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        Menu menu = new android.widget.PopupMenu(hub, hub.getWindow().getDecorView()).getMenu();
        hub.onCreateOptionsMenu(menu);
        assertTrue(hub.onPrepareOptionsMenu(menu));
        assertFalse(menu.findItem(2131690365).isVisible());

        ScreenText.tapRow(ScreenText.await(hub, "Debugging & Logging"));

        assertEquals(DebuggingLoggingSettingsActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
