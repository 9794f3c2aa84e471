/*
 * Tests the app's web screen through WebActivity.launch, the way the app's screens open it. open
 * launches from a plain activity, takes the started intent and builds the web screen from it. The
 * tests check the loaded address and title, and how the web view client treats web links and rhap
 * links. They also check that an intent carrying no request closes the screen.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;

/**
 * A web page opens in the app's web screen under its title; web links stay in the screen, links
 * of the app's own scheme go to the app; without a request the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // ContextHolder is pointed at this test's application before any screen is built.
        ContextHolder.init(app);
    }

    /** Opens the page as the app's screens do: WebActivity.launch from the screen in front. */
    private WebActivity open(WebActivity.WebRequest request) {
        // launch is called on a plain Activity so that its shadow records the intent launch
        // starts.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.launch(screen, request);
        Intent started = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    @Test
    public void theRequestedPageOpensUnderItsTitle() {
        WebActivity activity = open(new WebActivity.WebRequest("https://help.example/faq", "Help", null));

        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://help.example/faq", shadowOf(web).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle().toString());
    }

    @Test
    public void webLinksStayAndAppLinksGoToTheApp() {
        WebActivity activity = open(new WebActivity.WebRequest("https://help.example/faq", null, null));
        WebView web = activity.findViewById(R.id.web_view);

        // A false answer from shouldOverrideUrlLoading lets the web view load the link itself, so
        // no activity is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A true answer means the client handled the link itself: it starts a VIEW intent carrying
        // the rhap address unchanged.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "rhap:///album?id=alb.1"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("rhap:///album?id=alb.1"), link.getData());
    }

    @Test
    public void withoutARequestTheScreenCloses() {
        // An intent that names the class but carries no request extra makes the screen finish
        // during setup.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
    }
}
