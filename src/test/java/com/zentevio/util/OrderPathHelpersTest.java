/*
 * Calls buildOrderPath with the application context and checks the result only by substring,
 * against string resources. The expected values therefore follow whatever the resources hold.
 * initContext runs before each test and hands the context to ContextHolder before any URL is
 * built.
 */
package com.zentevio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The order path (subscription offer) URL: the client's source prefix, the experiment and the page prefix. */
@RunWith(RobolectricTestRunner.class)
public class OrderPathHelpersTest {

    private Context context;

    @Before
    public void initContext() {
        context = ApplicationProvider.getApplicationContext();
        appcontext.ContextHolder.init(context);
    }

    @Test
    public void sourceGetsTheClientPrefixAndTheOfferParameters() {
        Map<String, String> query = new HashMap<>();
        String url = OrderPathHelpers.buildOrderPath(context, "https://offers.test/order", query, "menu");

        // A source of "menu" is expected as config_rsrc with "_menu" added. If config_rsrc were
        // "x", the URL would carry rsrc=x_menu.
        String rsrc = context.getString(com.zentevio.R.string.config_rsrc) + "_menu";
        assertTrue(url, url.contains("rsrc=" + rsrc));
        assertTrue(url, url.contains("exp=" + context.getString(com.zentevio.R.string.forterExp)));
        assertTrue(url, url.contains("prefix=" + context.getString(com.zentevio.R.string.order_path_prefix)));
        // Only the "app_" start of cpath is checked; the rest of its value is not.
        assertTrue(url, url.contains("cpath=app_"));
    }

    @Test
    public void withoutSourceTheCallersRsrcIsDroppedAndAGivenPrefixKept() {
        Map<String, String> query = new HashMap<>();
        query.put("rsrc", "caller");
        // With a null source and a base URL that already has prefix=own, the caller's rsrc entry
        // must not reach the URL, and the default prefix must not be added.
        String url = OrderPathHelpers.buildOrderPath(context, "https://offers.test/order?prefix=own", query, null);

        assertFalse(url, url.contains("rsrc="));
        assertFalse(url, url.contains("prefix=" + context.getString(com.zentevio.R.string.order_path_prefix)));
    }
}
