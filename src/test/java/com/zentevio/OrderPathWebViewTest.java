package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The order page hands its result back to the screen that opened it and tells the sign-in screens by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class OrderPathWebViewTest {

    private final List<String> actions = new ArrayList<>();

    private OrderPathWebView open() {
        Context context = ApplicationProvider.getApplicationContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter());
        Intent intent = OrderPathWebView.newIntent(context, "http://localhost:8080/order", null);
        ActivityController<OrderPathWebView> controller = Robolectric.buildActivity(OrderPathWebView.class, intent);
        return controller.setup().get();
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter("com.prirara.OrderPathWebView.TaskCompletedSuccessfully");
        filter.addAction("com.prirara.OrderPathWebView.TaskFailOrCancelled");
        return filter;
    }

    @Test
    public void aSuccessfulPageEndsWithASuccessResultAndTheDoneBroadcast() {
        OrderPathWebView activity = open();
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
        activity.close(500, "Payment declined");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(OrderPathWebView.isSuccessResult(shadowOf(activity).getResultIntent()));
        assertEquals("com.prirara.OrderPathWebView.TaskFailOrCancelled", actions.get(0));
    }
}
