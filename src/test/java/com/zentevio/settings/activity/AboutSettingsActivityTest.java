/*
 * Each test reaches the About screen from settings home through SettingsRoute.openFromHome. It
 * clicks a row found by its shown text and inspects the next intent Robolectric recorded for that
 * activity. One test changes the default locale, and an @After method restores it so later tests
 * see the original. The rate test registers a store package before opening the screen, and the
 * licences test builds the started licences activity to follow its link.
 */
package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.prirara.torraria.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings home -> About: "share the app" sends the app's store link; the privacy policy opens in the browser for this app, in
 * the member's language; "rate the app"
 * opens the app's store page where the store is installed; supporting libraries opens the licences, whose link opens the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    /**
     * Captured when JUnit creates the test instance, which happens before each test, so it holds
     * the locale as it was before any test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void privacyPolicyOpensInTheMembersLanguage() throws Exception {
        // Italy's locale gives the language code "it", which the policy link must carry in its "l"
        // query parameter.
        Locale.setDefault(Locale.ITALY);
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);

        SettingsRoute.shownRow(activity, activity.getString(R.string.generic_privacy_policy_settings_header)).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clearing the query leaves the base address to compare with the resource string; any
        // query written into that resource would be stripped too and fail the match.
        assertEquals(activity.getString(R.string.url_privacy_policy), opened.getData().buildUpon().clearQuery().build().toString());
        assertEquals("it", opened.getData().getQueryParameter("l"));
        assertEquals("android", opened.getData().getQueryParameter("inapp"));
    }

    @Test
    public void shareTheAppSendsTheAppsStoreLinkThroughAChooser() throws Exception {
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);

        SettingsRoute.shownRow(activity, activity.getString(R.string.settings_share_app)).performClick();

        // The share row starts a chooser, whose wrapped send intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message shows the whole share text when the store link is
        // missing.
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void rateTheAppOpensTheAppsStorePageWhereTheStoreIsInstalled() throws Exception {
        // A package under the store's name is registered before the screen opens, so the rate row
        // finds the store installed and uses the market scheme.
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(store);
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);

        SettingsRoute.shownRow(activity, activity.getString(R.string.rate_app_text)).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The market URI carries this app's own package name as its id.
        assertEquals("market://details?id=" + activity.getPackageName(), opened.getDataString());
    }

    @Test
    public void supportingLibrariesOpenTheLicencesWhoseLinkOpensTheLicence() throws Exception {
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);
        // Idling the main looper runs work the screen posted while opening, before the row is
        // looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsRoute.shownRow(activity, activity.getString(R.string.supporting_libraries_title)).performClick();
        Intent licencesIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.activity.LicensesActivity.class.getName(), licencesIntent.getComponent().getClassName());

        com.zentevio.activity.LicensesActivity licences =
                Robolectric.buildActivity(com.zentevio.activity.LicensesActivity.class, licencesIntent).setup().get();
        // The click happens on the built licences activity, not on the settings screen, so its
        // intent is recorded on that activity.
        licences.findViewById(2131690240).performClick();

        // Reading from the licences activity's shadow is needed because it, not the About screen,
        // started the view intent.
        Intent opened = shadowOf(licences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", opened.getDataString());
    }
}
