/*
 * Opens the order page the way an open-URL push does, and checks what it hands back when it
 * closes. open sends the push broadcast to PushNotificationIntentReceiver, runs the main looper,
 * builds the activity from the intent that was started, and confirms the push's URL loaded. A
 * local receiver registered first collects the done and failed actions that close sends.
 */
package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zentevio.receivers.PushNotificationIntentReceiver;

import io.card.payment.CardIOEncryptedCommunication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import o.BasePushReceiver;

import static org.robolectric.Shadows.shadowOf;

/** The order page, as an "open URL" push opens it, hands its result back to the screen that opened it and tells the sign-in screens by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class OrderPathWebViewTest {

    /**
     * Holds the broadcast actions in the order they arrive.
     */
    private final List<String> actions = new ArrayList<>();

    private OrderPathWebView open() {
        Context context = ApplicationProvider.getApplicationContext();
        // Registered before the push, so no result broadcast from this page can be missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter());
        // an "open URL" push notification opens the order page (PushNotificationIntentReceiver), which loads its URL
        Bundle push = new Bundle();
        push.putString("ACTION", "openUrl");
        push.putString("CONTENT_ID", "http://localhost:8080/order");
        // setClass makes the broadcast explicit, so it goes only to
        // PushNotificationIntentReceiver, with the push bundle and a notification id as extras.
        context.sendBroadcast(new Intent(BasePushReceiver.ACTION_NOTIFICATION_OPENED).setClass(context, PushNotificationIntentReceiver.class)
                .putExtra(BasePushReceiver.EXTRA_PUSH, push).putExtra(BasePushReceiver.EXTRA_NOTIFICATION_ID, 7));
        // The receiver runs on the main looper, and only after it has run is the activity start
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(OrderPathWebView.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the receiver started, so any extras the
        // receiver added reach the page.
        OrderPathWebView page = Robolectric.buildActivity(OrderPathWebView.class, intent).setup().get();
        assertEquals("http://localhost:8080/order", shadowOf(page.getPrimaryWebView()).getLastLoadedUrl());
        return page;
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter("com.prirara.OrderPathWebView.TaskCompletedSuccessfully");
        filter.addAction("com.prirara.OrderPathWebView.TaskFailOrCancelled");
        return filter;
    }

    @Test
    public void aSuccessfulPageEndsWithASuccessResultAndTheDoneBroadcast() {
        OrderPathWebView activity = open();
        // Status 200 counts as success, so the result must be RESULT_OK with a success intent and
        // the done broadcast.
        activity.close(200, "Welcome");
        // the local broadcast is delivered from the main looper
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(OrderPathWebView.isSuccessResult(shadow.getResultIntent()));
        assertEquals("com.prirara.OrderPathWebView.TaskCompletedSuccessfully", actions.get(0));
    }

    @Test
    public void aFailedPageIsNoSuccessAndSendsTheFailBroadcast() {
        OrderPathWebView activity = open();
        // Status 500 must give no success intent and send the failed broadcast.
        activity.close(500, "Payment declined");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(OrderPathWebView.isSuccessResult(shadowOf(activity).getResultIntent()));
        assertEquals("com.prirara.OrderPathWebView.TaskFailOrCancelled", actions.get(0));
    }

    @Test
    public void aScannedCardHandsThePageItsCodeWithTheLeadingZero() {
        OrderPathWebView page = open();
        // Starts a card scan whose result is handed to the page's onCard callback.
        page.startCardScan("onCard", true, true, true, false, false, false);
        // what the card scanner stores when it returns, keyed by the device's id
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        CardIOEncryptedCommunication.setCardNumberAndEncrypt(page, "4111111111111111");
        CardIOEncryptedCommunication.setCVV("012");
        // Resuming the page stands in for the scanner returning, which is when the page reads the
        // stored card data and calls its callback.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);

        // The CVV must reach the page quoted as the text 012, so its leading zero is kept rather
        // than read as a number.
        assertTrue(shadowOf(page.getPrimaryWebView()).getLastLoadedUrl().contains("cvv: '012'"));
    }
}
