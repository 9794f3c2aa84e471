/*
 * Delivers a notification-opened broadcast carrying a push bundle to the receiver, then reads the
 * screen the receiver starts. A view push names its content by id and opens that page through an
 * intent action. A message push opens the splash screen with the inbox as its target.
 */
package com.zentevio.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.BasePushReceiver;

/** Opening a push notification opens what the push names: a content page, or the inbox for an inbox message. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationIntentReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private Intent open(Bundle push) {
        // delivered as the push service hands it on: to the receiver that the manifest registers
        app.sendBroadcast(new Intent(BasePushReceiver.ACTION_NOTIFICATION_OPENED).setClass(app, PushNotificationIntentReceiver.class)
                .putExtra(BasePushReceiver.EXTRA_PUSH, push).putExtra(BasePushReceiver.EXTRA_NOTIFICATION_ID, 7));
        // The broadcast is handled only once the main looper runs, so the looper is idled before
        // the started screen is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // This is null if the receiver started no screen.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aViewPushOfAnAlbumOpensTheAlbumPage() {
        Bundle push = new Bundle();
        push.putString("ACTION", "view");
        push.putString("CONTENT_ID", "alb.201");

        Intent next = open(push);

        assertEquals("com.prirara.intents.VIEW_ALBUM_PAGE", next.getAction());
        assertEquals("alb.201", next.getStringExtra("albumid"));
    }

    @Test
    public void aPushOfAnInboxMessageOpensTheInbox() {
        Bundle push = new Bundle();
        push.putString("ACTION", "message");
        // This push carries no content id; only its ACTION and its message id lead to the inbox.
        push.putString("inboxMessageId", "msg-1");

        Intent next = open(push);

        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("rhapsody.activity.InboxActivity", next.getStringExtra("rhapLauncher"));
    }
}
