/*
 * Builds the drawer footer on a plain activity, against a stub server rule, with a listener that
 * records the views clicked. The car button must notify the listener, switch the app mode to car,
 * and start the car mode home screen. The kids button follows a stored setting, and the track
 * match button follows the device's microphone feature and the audio recording permission. Each
 * check builds a new footer after changing the setting or feature it reads.
 */
package com.zentevio.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.modes.ModesManager;
import com.zentevio.util.AppSettings;

import common.AppMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's footer (made here as the screens' drawer makes it, AppNavigationTest opens it from home):
 * its car button enters car mode, its kids button shows once the member shows kids options (modes settings), its track
 * match button asks for the microphone before it listens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDrawerFooterTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Every call makes a new footer, so its button visibility reflects the settings and device
     * features at that moment; clicks collects each view passed to the item click listener.
     */
    private MenuDrawerFooter footer(Activity activity, List<View> clicks) {
        MenuDrawerFooter footer = new MenuDrawerFooter(activity);
        footer.setOnItemClickListener(clicks::add);
        return footer;
    }

    @Test
    public void theCarButtonTellsTheDrawerAndOpensCarMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        MenuDrawerFooter footer = footer(activity, clicks);

        footer.carButton.performClick();

        // Exactly one recorded click: the button reports itself to the drawer once and also
        // changes the mode.
        assertEquals(1, clicks.size());
        assertEquals(AppMode.CAR, ModesManager.getCurrentMode());
        assertEquals("com.zentevio.activity.carmode.CarModeHomeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKidsButtonShowsOnlyWithKidsOptionsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Hidden by default; after the setting is stored as true, a new footer on the same
        // activity shows the button.
        assertEquals(View.GONE, footer(activity, new ArrayList<>()).kidsButton.getVisibility());

        AppSettings.putBoolean("/Settings/SETTING_BOOLEAN_KIDS_MODE_ENABLED", true);
        assertEquals(View.VISIBLE, footer(activity, new ArrayList<>()).kidsButton.getVisibility());
    }

    @Test
    public void trackMatchShowsWithAMicrophoneAndListensOnlyOnceAllowed() {
        // The microphone feature is toggled on the shadow package manager before each footer is
        // built; without the feature the button is gone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(View.GONE, footer(activity, new ArrayList<>()).trackMatchButton.getVisibility());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        MenuDrawerFooter footer = footer(activity, new ArrayList<>());
        assertEquals(View.VISIBLE, footer.trackMatchButton.getVisibility());

        // Without the permission, the click only requests RECORD_AUDIO, which Robolectric records
        // as a started permission request activity. The next started activity is then null, so
        // track match was not opened.
        footer.trackMatchButton.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull("no track match before the permission", shadowOf(app).getNextStartedActivity());

        // Once the permission is granted at application level, a second click on the same button
        // opens the track match screen directly.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        footer.trackMatchButton.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackMatchActivity.class.getName(), opened.getComponent().getClassName());
    }
}
