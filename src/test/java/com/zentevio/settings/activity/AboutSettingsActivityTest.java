package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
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
 * About settings: the privacy policy opens in the browser for this app, in the member's language; the settings home's About ->
 * supporting libraries opens the licences, whose link opens the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void privacyPolicyOpensInTheMembersLanguage() {
        Locale.setDefault(Locale.ITALY);
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsRoute.shownRow(activity, activity.getString(R.string.generic_privacy_policy_settings_header)).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.url_privacy_policy), opened.getData().buildUpon().clearQuery().build().toString());
        assertEquals("it", opened.getData().getQueryParameter("l"));
        assertEquals("android", opened.getData().getQueryParameter("inapp"));
    }

    @Test
    public void supportingLibrariesOpenTheLicencesWhoseLinkOpensTheLicence() throws Exception {
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsRoute.shownRow(activity, activity.getString(R.string.supporting_libraries_title)).performClick();
        Intent licencesIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.activity.LicensesActivity.class.getName(), licencesIntent.getComponent().getClassName());

        com.zentevio.activity.LicensesActivity licences =
                Robolectric.buildActivity(com.zentevio.activity.LicensesActivity.class, licencesIntent).setup().get();
        licences.findViewById(2131690240).performClick();

        Intent opened = shadowOf(licences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", opened.getDataString());
    }
}
