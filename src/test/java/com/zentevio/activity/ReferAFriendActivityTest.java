/*
 * Opens refer a friend the way a link would, through RhapProtocolHandlerActivity, then checks the
 * share and terms buttons by the intents they start. The second test opens the account settings
 * twice, once unpaid and once after setting the paid plan flag, to show that the free-month row
 * depends on that flag and that it starts the refer screen. Intents are read from each activity's
 * own started-activity queue.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Refer a friend, opened by the app's link (rhap:?screen=referFriend): sharing sends the app's link with the offer as its
 * referrer, and the terms open the offer's terms. The account settings of a paying member offer a free month, which opens
 * it; an unpaid member's don't.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void shareSendsTheReferralLinkAndTermsOpenTheOffersTerms() throws Exception {
        server.signInAsAda();
        Application app = ApplicationProvider.getApplicationContext();
        // The handler's first started intent is built as the real screen, so the refer screen is
        // tested with the intent the link produces.
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?screen=referFriend"))).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ReferAFriendActivity.class.getName(), opened.getComponent().getClassName());
        ReferAFriendActivity activity = Robolectric.buildActivity(ReferAFriendActivity.class, opened).setup().get();

        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must point at this app's store id and carry the referral source; the
        // source is checked URL-encoded (%3D for =) because it sits nested inside the link's
        // referrer value, as in referrer=utm_source%3Drefer_a_friend.
        assertTrue(text, text.contains("id=" + activity.getPackageName()));
        assertTrue(text, text.contains("utm_source%3Drefer_a_friend"));

        activity.findViewById(R.id.infoTuneInRadio).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link opens exactly the terms address held in the app's strings.
        assertEquals(activity.getString(R.string.refer_a_friend_terms_url), terms.getDataString());
    }

    @Test
    public void aPayingMembersAccountSettingsOfferAFreeMonthThatOpensReferAFriend() throws Exception {
        server.signInAsAdaThroughTheApp();
        com.zentevio.settings.activity.AccountSettingsActivity unpaid =
                com.zentevio.settings.activity.SettingsRoute.openFromHome(R.string.settings_account);
        // With no paid plan, the free-month row is absent altogether rather than hidden.
        assertNull(com.zentevio.settings.activity.SettingsRoute.row(unpaid, unpaid.getString(R.string.get_a_free_month)));

        // a paid plan, as a test may set it (the data file's accounts are unpaid)
        com.zentevio.util.AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        com.zentevio.settings.activity.AccountSettingsActivity paying =
                com.zentevio.settings.activity.SettingsRoute.openFromHome(R.string.settings_account);
        // The account screen is opened again after the flag change so that it is built with the
        // paid plan; its free-month row must then start the refer screen.
        com.zentevio.settings.activity.SettingsRoute.shownRow(paying, paying.getString(R.string.get_a_free_month)).performClick();
        assertEquals(ReferAFriendActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
    }
}
