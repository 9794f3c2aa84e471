/*
 * Sends the store's install-referrer broadcast to the app and reads back what the receiver saved.
 * Of a referrer's parameters, only those named utm_ are kept. A referrer that can't be decoded
 * leaves nothing saved.
 */
package com.zentevio.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's install referrer: its campaign (utm) parameters are kept for later reports, other parameters not. */
@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

    @Test
    public void installReferrerKeepsTheCampaignParameters() {
        Application app = ApplicationProvider.getApplicationContext();
        // The referrer is encoded as a whole, as the store sends it; rhapPartnerCode is the
        // parameter that must be dropped.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", Uri.encode("utm_source=store&utm_campaign=spring&rhapPartnerCode=radio")));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> expected = new HashMap<>();
        expected.put("utm_source", "store");
        expected.put("utm_campaign", "spring");
        assertEquals(expected, ReferralReceiver.loadReferralParams(app));
    }

    @Test
    public void aReferrerWithAStrayPercentSignIsNoCrash() {
        Application app = ApplicationProvider.getApplicationContext();
        // A bare percent sign is not a valid escape, so not even utm_source is kept and the saved
        // map is empty.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&utm_content=50%"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new HashMap<String, String>(), ReferralReceiver.loadReferralParams(app));
    }
}
