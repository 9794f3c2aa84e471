package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account refresh for a GUID (the app link helpLink=accountRefresh, or its starter launch): the service's account of that GUID signs in again, and the screen closes after its delay either way. */
@RunWith(RobolectricTestRunner.class)
public class AccountRefreshActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Refreshes from a screen of the app in front and waits until the refresh screen closes itself; then it goes, as Android ends it. */
    private static void refresh(String guid) throws InterruptedException {
        appScreenInFront();
        AccountRefreshActivity.launch(guid);
        finishRefresh();
    }

    /** A screen of this test's app in front, which the refresh opens from (not one that an earlier test left). */
    private static void appScreenInFront() {
        Robolectric.buildActivity(com.zentevio.activity.TechPartnersActivity.class).setup();
    }

    private static void finishRefresh() throws InterruptedException {
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(AccountRefreshActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AccountRefreshActivity> screen = Robolectric.buildActivity(AccountRefreshActivity.class, started).setup();
        ScreenText.waitFor(screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }

    @Test
    public void theAccountRefreshLinkSignsTheMemberInAgain() throws Exception {
        server.signInAsAda();
        appScreenInFront();
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?helpLink=accountRefresh"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        finishRefresh();

        assertEquals("ada@example.org", AppSettings.getUsername());
        assertEquals("11111111-aaaa-4aaa-8aaa-000000000001", AppSettings.getCurrentGuid());
    }

    @Test
    public void aGuidTheServiceDoesNotKnowSignsNobodyIn() throws Exception {
        refresh("99999999-9999-4999-8999-999999999999");

        assertNull(AppSettings.getUsername());
    }
}
