package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.urbanairship.push.PushMessage;
import com.zentevio.home.HomeActivity;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import o.NotificationManager;
import o.PushState;

/**
 * A push opened while the app was closed waits for the home screen, which opens what the push
 * names, once; a push without content goes to the home screen's own intents.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenPushTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // Not the first launch, which opens the trial upsell before anything else.
        AppSettings.setHasLaunched(true);
    }

    private static PushMessage push(String action, String contentId) {
        Bundle extras = new Bundle();
        extras.putString("ACTION", action);
        extras.putString("CONTENT_ID", contentId);
        return new PushMessage(extras);
    }

    /** The screen of the given class among those the home screen started (it also opens what's-new and the like). */
    private static Intent startedActivity(Class<?> screen) {
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void theHomeScreenOpensThePendingPushsAlbumOnce() {
        PushState.setPendingMessage(push("view", "alb.205"));

        Robolectric.buildActivity(HomeActivity.class).setup();

        Intent opened = startedActivity(AlbumIntentsActivity.class);
        assertEquals("com.prirara.intents.VIEW_ALBUM_PAGE", opened.getAction());
        assertEquals("alb.205", opened.getStringExtra("albumid"));
        assertFalse(NotificationManager.hasPendingPush());
    }

    @Test
    public void aPushForUnknownContentOpensTheHomeIntents() {
        PushState.setPendingMessage(push("view", "xyz.1"));

        Robolectric.buildActivity(HomeActivity.class).setup();

        startedActivity(HomeScreenIntentsActivity.class);
    }
}
