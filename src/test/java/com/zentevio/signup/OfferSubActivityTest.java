package com.zentevio.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The subscription offer after sign-up: the in-app billing stand-in sells nothing (unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfferSubActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }


    @Test
    public void subscribingWithAStoreThatSellsNothingSaysSo() {
        OfferSubActivity activity = Robolectric.buildActivity(OfferSubActivity.class,
                OfferSubActivity.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                        OfferSubFlow.InitialPurchase)).setup().get();

        activity.findViewById(R.id.offer_sub_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.offer_sub_unavailable_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
