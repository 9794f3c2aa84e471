package com.zentevio.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.OrderPathWebView;
import com.zentevio.util.AppSettings;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order page's JavaScript interface: it tells the page about the client, and a failed order closes the page unsuccessfully. */
@RunWith(RobolectricTestRunner.class)
public class OrderPathInterfaceTest {

    private OrderPathWebView page;
    private OrderPathInterface client;

    @Before
    public void openOrderPage() {
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
        page = Robolectric.buildActivity(OrderPathWebView.class, OrderPathWebView.newIntent(
                ApplicationProvider.getApplicationContext(), "http://localhost/order", Collections.emptyMap())).setup().get();
        client = (OrderPathInterface) shadowOf(page.getPrimaryWebView()).getJavascriptInterface("AndroidClient");
    }

    @Test
    public void clientInfoSplitsTheNetworkCodes() throws Exception {
        AppSettings.setMccMnc("310+260");

        JSONObject info = new JSONObject(client.getClientInfo());

        assertEquals("310", info.getString("mcc"));
        assertEquals("260", info.getString("mnc"));
        assertEquals("false", info.getString("sms_service_available"));
    }

    @Test
    public void aFailedOrderClosesThePageWithItsStatus() {
        client.close(402, "declined");

        assertTrue(page.isFinishing());
        assertFalse(OrderPathWebView.isSuccessResult(shadowOf(page).getResultIntent()));
        assertEquals(402, shadowOf(page).getResultIntent().getIntExtra("RESULT", 0));
    }
}
