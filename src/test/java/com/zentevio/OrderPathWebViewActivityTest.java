/*
 * Opens the newer order activity directly from its own intent against the stub server, and drives
 * the page's JavaScript interface and key listener. open registers a local receiver for the two
 * result broadcasts before building the activity, so actions collects whatever close sends. The
 * tests check three things: the URL that loads, the result code and intent, the account that ends
 * up signed in, and the screen started next.
 */
package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.ScreenText;
import com.zentevio.jsinterface.OrderPathInterface;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.tracking.ClientInfo;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import o.QueryParams;
import onboarding.OnboardingReset;

/**
 * The newer order page, opened through its own intent (no built screen starts it): it loads the order URL with the
 * install's tracking parameters, and the page's close hands the order's result back, signing in with its token.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPathWebViewActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Holds the broadcast actions in the order they arrive, so actions.get(0) is the first result
     * broadcast.
     */
    private final List<String> actions = new ArrayList<>();

    /**
     * Registers a new receiver on every call, before the activity exists. The done and failed
     * broadcasts are both caught even if they are sent while the activity is closing.
     */
    private OrderPathWebViewActivity open(String url) {
        Context context = ApplicationProvider.getApplicationContext();
        IntentFilter filter = new IntentFilter("com.prirara.OrderPathWebView.TaskCompletedSuccessfully");
        filter.addAction("com.prirara.OrderPathWebView.TaskFailOrCancelled");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
        return Robolectric.buildActivity(OrderPathWebViewActivity.class,
                OrderPathWebViewActivity.createIntent(context, url, null, false)).setup().get();
    }

    private static WebView page(OrderPathWebViewActivity activity) {
        // The web view is the first child of the view switcher.
        return (WebView) ((ViewSwitcher) activity.findViewById(R.id.viewswitcher)).getChildAt(0);
    }

    private static OrderPathInterface client(OrderPathWebViewActivity activity) {
        // AndroidClient is the name under which the activity adds its JavaScript interface, so
        // calls on it stand in for calls from the page's script.
        return (OrderPathInterface) shadowOf(page(activity)).getJavascriptInterface("AndroidClient");
    }

    @Test
    public void theOrderLoadsWithTheTrackingAndReferrerParams() {
        // Gives the install a referrer whose parameters are expected to be added to the order URL.
        QueryParams.processReferrer(ApplicationProvider.getApplicationContext(),
                new Intent().putExtra("referrer", "utm_source=radio&plan=trial"));
        ClientInfo info = DependenciesManager.get().getAppConfigProvider().getConfig().getClientInfo();

        // Worked case: the page URL carries plan=family and step=1, and the referrer carries
        // utm_source=radio and plan=trial. The loaded URL must then hold plan=trial, step=1 and
        // utm_source=radio, plus the client's pcode and rsrc.
        Uri order = Uri.parse(shadowOf(page(open("http://localhost/order?plan=family&step=1"))).getLastLoadedUrl());
        assertEquals(info.getPcode(), order.getQueryParameter("pcode"));
        assertEquals(info.getRsrc(), order.getQueryParameter("rsrc"));
        assertEquals("radio", order.getQueryParameter("utm_source"));
        // the added parameters replace the page's own of the same name, the others stay
        assertEquals("trial", order.getQueryParameter("plan"));
        assertEquals("1", order.getQueryParameter("step"));

        // the carrier's sign-up page takes no partner codes
        Uri carrier = Uri.parse(shadowOf(page(open("https://music-service.example/carrier/signup?mdn=5550100")))
                .getLastLoadedUrl());
        // The carrier URL loads with its own mdn parameter kept and without a pcode.
        assertNull(carrier.getQueryParameter("pcode"));
        assertEquals("5550100", carrier.getQueryParameter("mdn"));
    }

    @Test
    public void aCompletedOrderSignsInWithItsTokenAndGoesOnToOnboarding() throws Exception {
        OrderPathWebViewActivity activity = open(server.base() + "/order");

        // Closes with status 200 and a session token, as the page's script would. The activity
        // must then sign in with that token.
        client(activity).close(200, StubServerRule.sessionToken("ada@example.org", "harbour-lantern-7"));
        ScreenText.waitFor(activity::isFinishing);
        // Finishing is awaited first, and the main looper is then run so the local broadcast and
        // the next activity start it posts have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ada@example.org", AppSettings.getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(OrderPathWebViewActivity.isSuccessResult(shadowOf(activity).getResultIntent()));
        assertEquals("com.prirara.OrderPathWebView.TaskCompletedSuccessfully", actions.get(0));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberDoneWithOnboardingGoesHome() throws Exception {
        OrderPathWebViewActivity activity = open(server.base() + "/order");
        // The member is signed in and marked as done with onboarding for this user id. A
        // successful close with an empty token then leads to the home screen instead of the
        // welcome screen.
        server.signInAsAdaThroughTheApp();
        AppSettings.setUserId("member-1");
        OnboardingReset.markDone("member-1");

        activity.close(200, "");

        // The next start is read from the application's shadow, not the activity's.
        Intent next = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
        assertEquals("com.zentevio.home.HomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void backCancelsTheOrderAndSignsInWithAnAccountThePageMade() throws Exception {
        OrderPathWebViewActivity activity = open(server.base() + "/order");
        // The page reports a renamed account with a token. The test expects that account to stay
        // signed in even though the order is then cancelled.
        client(activity).onRenameAccount("guid", StubServerRule.sessionToken("ada@example.org", "harbour-lantern-7"));

        // a press of the back key (down, then up) as the page's key listener gets it (Robolectric's web view hands no keys on)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page(activity), "mListenerInfo"), "mOnKeyListener");
        keys.onKey(page(activity), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(page(activity), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ScreenText.waitFor(activity::isFinishing);

        // Back ends the order as cancelled, with no success result. The account from the page is
        // still signed in, and the OrderPathTokenUpdated setting stays false.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(OrderPathWebViewActivity.isSuccessResult(shadowOf(activity).getResultIntent()));
        assertEquals("ada@example.org", AppSettings.getUsername());
        assertFalse(AppSettings.getBoolean("/Settings/OrderPathTokenUpdated"));
    }

    @Test
    public void aFailedOrderIsNoSuccessAndOpensNothing() {
        // A decline with status 402 needs no server: the activity must finish, send only the
        // failed broadcast and start no other screen.
        OrderPathWebViewActivity activity = open("http://localhost/order");

        client(activity).close(402, "declined");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(OrderPathWebViewActivity.isSuccessResult(shadowOf(activity).getResultIntent()));
        assertEquals("com.prirara.OrderPathWebView.TaskFailOrCancelled", actions.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
