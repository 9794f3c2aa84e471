/*
 * Gets UpsellActivity either built directly through open or as the screen the app itself started
 * after home, the link handler or launch ran. startedUpsell drains the whole queue of started
 * activities on each look. A later assertNull therefore sees only what was started after the
 * previous look. Tests that change AppSettings or the default locale do so before building any
 * screen, and the locale test puts the old locale back in finally so later tests keep it.
 */
package com.zentevio.upsell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import com.zentevio.activity.StubServerRule;
import com.zentevio.home.HomeActivity;

/**
 * The upsell screen: it says why it is shown (the app's upgrade link opens it with no reason), a suspended account's reason wins
 * over the one asked for, and its offer (the trial offer that home opens on the first launch, and once a day to a member whose
 * plan doesn't stream) opens the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpsellActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Puts the reason in with putReason, the same way the app's own launches carry it. It then
     * returns a fully set up activity.
     */
    private UpsellActivity open(UpsellReason reason) {
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), UpsellActivity.class);
        UpsellActivity.putReason(intent, reason);
        return Robolectric.buildActivity(UpsellActivity.class, intent).setup().get();
    }

    /** The upsell screen that the app started last (of the screens it started since the last look), shown. */
    private static UpsellActivity startedOffer() {
        Intent offer = startedUpsell();
        assertNotNull(offer);
        // The started intent is built into its own activity, because Robolectric only records the
        // start and never shows the screen.
        return Robolectric.buildActivity(UpsellActivity.class, offer).setup().get();
    }

    /** The last upsell screen that the app started since the last look, or null. */
    private static Intent startedUpsell() {
        // Every started intent is read until the queue is empty, and the last upsell one wins. For
        // a queue of [another screen, upsell A, upsell B] the result is B and the queue is left
        // empty. It returns null when no upsell was started.
        Intent offer = null;
        ShadowApplication app = shadowOf(androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext());
        for (Intent started = app.getNextStartedActivity(); started != null; started = app.getNextStartedActivity()) {
            // The component check comes first because implicit intents, such as an ACTION_VIEW
            // link, carry no component.
            if (started.getComponent() != null && UpsellActivity.class.getName().equals(started.getComponent().getClassName())) {
                offer = started;
            }
        }
        return offer;
    }

    @Test
    public void downloadReasonShowsTheDownloadMessage() {
        UpsellActivity activity = open(UpsellReason.DOWNLOAD);
        assertEquals(activity.getString(R.string.upsell_download_message),
                ((TextView) activity.findViewById(R.id.upsell_title)).getText().toString());
    }

    @Test
    public void theUpgradeLinkOpensTheOfferWithItsGenericMessage() throws Exception {
        server.signInAsAdaThroughTheApp();
        // a screen of the app is in front (the link handler opens the offer from it)
        Robolectric.buildActivity(com.zentevio.activity.SettingsActivity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rhap://open?screen=upgrade"));
        // The link handler gets the upgrade link as its intent. The offer it starts is then looked
        // up in the queue rather than from the handler's own shadow.
        Robolectric.buildActivity(com.zentevio.activity.RhapProtocolHandlerActivity.class, link).setup();
        UpsellActivity activity = startedOffer();
        assertEquals(activity.getString(R.string.upsell_generic_message),
                ((TextView) activity.findViewById(R.id.upsell_title)).getText().toString());
    }

    @Test
    public void suspendedAccountGetsTheSuspensionScreen() {
        AppSettings.setSuspended(true);
        // A built upsell serves only as the context for launch. With the suspended setting on, the
        // screen that launch starts shows the suspension text, not the text for ADD_TO_LIBRARY, as
        // the two asserts below check.
        UpsellActivity.launch(open(UpsellReason.NONE), UpsellReason.ADD_TO_LIBRARY);
        Intent started = shadowOf(androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext())
                .getNextStartedActivity();
        UpsellActivity suspended = Robolectric.buildActivity(UpsellActivity.class, started).setup().get();

        assertEquals(suspended.getString(R.string.dialog_account_suspended_message),
                ((TextView) suspended.findViewById(R.id.upsell_body)).getText().toString());
        assertEquals(suspended.getString(R.string.account_suspended_update_payment),
                ((TextView) suspended.findViewById(R.id.primary_button)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theTrialOfferOfTheFirstLaunchOpensTheOrderPageInTheMembersLanguage() throws Exception {
        // The default locale is saved, so finally can restore it even when an assert fails.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            server.signInAsAda();
            // Marking the app as not launched yet makes home take the first-launch path that
            // starts the trial offer.
            AppSettings.setHasLaunched(false);
            Robolectric.buildActivity(HomeActivity.class).setup();
            UpsellActivity activity = startedOffer();
            activity.findViewById(R.id.primary_button).performClick();

            Intent order = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, order.getAction());
            // GERMANY's language is "de", so this checks that the order page's "l" parameter comes
            // from the default locale.
            assertEquals("de", order.getData().getQueryParameter("l"));
            // The version parameter must equal the app's own version name.
            assertEquals(com.zentevio.RhapsodyApplication.getAppUtils().getVersionName(),
                    order.getData().getQueryParameter("version"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void theHomeOffersAFreeMemberTheSubscriptionOnceADay() throws Exception {
        server.signInAsAdaThroughTheApp();
        AppSettings.setHasLaunched(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The first home start of the day puts this reason in the upsell it starts.
        assertEquals(UpsellReason.NO_CC_TRIAL_EXPIRING_SCREEN.toString(),
                startedUpsell().getStringExtra(UpsellActivity.INTENT_EXTRA_REASON));

        // A second home in the same test starts no upsell. startedUpsell drained the queue just
        // before, so null means nothing new was started.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(startedUpsell());
    }

    @Test
    public void aMemberWhosePlanStreamsIsOfferedNothingAtHome() throws Exception {
        server.signInAsAdaThroughTheApp();
        // The second sign-in moves the member to a plan that streams, so home must offer nothing.
        server.signInAsAdaStreaming();
        AppSettings.setHasLaunched(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(startedUpsell());
    }
}
