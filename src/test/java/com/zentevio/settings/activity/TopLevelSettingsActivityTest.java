package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.signin.PreSignInActivity;
import com.zentevio.alarm.ui.list.AlarmListActivity;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.modes.ModesManager;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import common.AppMode;
import o.Upsell;

/**
 * The settings home of the other generation (TopLevelSettingsActivity, which my music's app bar opens; here its own intent): a
 * signed-in unpaid member sees the upgrade first (it opens the order page), and its rows open their screens (Account, the
 * alarm clock) and switch car mode on; offline mode switched on takes the app offline (the row is offered online only); a visitor who isn't signed in is offered the free trial, which starts the sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class TopLevelSettingsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    private TopLevelSettingsActivity open() {
        TopLevelSettingsActivity screen = Robolectric.buildActivity(TopLevelSettingsActivity.class,
                new Intent(app, TopLevelSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aMemberSeesTheUpgradeAndTheRowsOpenTheirScreens() throws Exception {
        server.signInAsAdaThroughTheApp();
        TopLevelSettingsActivity screen = open();

        SettingsRoute.shownRow(screen, new Upsell().getTitle(screen)).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertTrue(order.getDataString(), order.getDataString().startsWith(server.base()));

        SettingsRoute.shownRow(screen, screen.getString(R.string.settings_account)).performClick();
        Intent account = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSettingsActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(EventName.SETTINGS_MAIN_SCREEN.eventName, UiUtils.getSourceScreen(account));

        SettingsRoute.shownRow(screen, screen.getString(R.string.settings_alarm_clock)).performClick();
        assertEquals(AlarmListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SettingsRoute.shownRow(screen, screen.getString(R.string.settings_car)).performClick();
        assertEquals(AppMode.CAR, ModesManager.getCurrentMode());
    }

    @Test
    public void offlineModeSwitchedOnTakesTheAppOfflineToItsDownloads() throws Exception {
        // the offline store starts my music with the app's context: this test's app, as in a new process
        DownloadsTestSetup.startNewProcess();
        server.signInAsAdaThroughTheApp();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOffline"));
        TopLevelSettingsActivity screen = open();

        SettingsRoute.shownRow(screen, screen.getString(R.string.offline_mode)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DependenciesManager.get().getOfflineStatusManager().isOffline());
        assertEquals("com.zentevio.mymusic.MyMusicActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(SettingsRoute.row(screen, screen.getString(R.string.offline_mode)));
    }

    @Test
    public void aVisitorIsOfferedTheTrialWhichStartsTheSignUp() {
        TopLevelSettingsActivity screen = open();

        String trial = screen.getString(R.string.settings_starttrial_line1, screen.getString(R.string.app_name));
        SettingsRoute.shownRow(screen, trial).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent signUp = shadowOf(app).getNextStartedActivity();
        assertEquals(PreSignInActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue(signUp.getBooleanExtra("EXTRA_LAUNCH_SIGNUP_FLOW", false));
    }
}
