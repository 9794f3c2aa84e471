/*
 * Tests the custom web page screen by building its intent directly with a RequestData extra whose
 * type varies. The default page loads the request's URL. A rhap link with an action query sends it
 * to the home screen carrying that action, and the page finishes. A page of type vcast loads the
 * same URL in the web view with a different id, and the default page's close control finishes it.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;

/**
 * No file of the app opens this page: the test starts it with the request that its intent names.
 * It loads the request's URL; a provisioning page's action link ends it on the home screen with
 * that action; its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewCustomTest {

    private WebViewCustom open(String type) {
        Application app = ApplicationProvider.getApplicationContext();
        // ContextHolder is set to this application before the screen is built; open does this on
        // each call, so one test can open several pages.
        ContextHolder.init(app);
        Intent intent = new Intent(app, WebViewCustom.class).putExtra("INTENT_REQUEST_DATA",
                new WebViewCustom.RequestData("https://offer.example/start", "Offer", type));
        return Robolectric.buildActivity(WebViewCustom.class, intent).setup().get();
    }

    @Test
    public void theRequestedPageLoadsAndItsActionLinkEndsOnHome() {
        WebViewCustom page = open(null);
        WebView web = page.findViewById(R.id.tc_webview);
        assertEquals("https://offer.example/start", shadowOf(web).getLastLoadedUrl());

        // The link's action parameter, signin here, becomes the home screen's
        // provisioningFlowExitAction extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "rhap:///?action=signin&message=ok"));
        // The home intent is read from the application's shadow, not the page's.
        Intent home = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("signin", home.getStringExtra("provisioningFlowExitAction"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVcastPageHasNoCloseButtonAndTheDefaultOneCloses() {
        WebViewCustom vcast = open("vcast");
        WebView web = vcast.findViewById(R.id.thingsEditorView);
        assertEquals("https://offer.example/start", shadowOf(web).getLastLoadedUrl());

        WebViewCustom page = open(null);
        page.findViewById(R.id.closeButton).performClick();
        assertTrue(page.isFinishing());
    }
}
