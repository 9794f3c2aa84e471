package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.setting_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static RecyclerView rows(AboutSettingsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void privacyPolicyOpensInTheMembersLanguage() {
        Locale.setDefault(Locale.ITALY);
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        RecyclerView list = rows(activity);

        rowTitled(list, activity.getString(R.string.generic_privacy_policy_settings_header)).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.url_privacy_policy), opened.getData().buildUpon().clearQuery().build().toString());
        assertEquals("it", opened.getData().getQueryParameter("l"));
        assertEquals("android", opened.getData().getQueryParameter("inapp"));
    }

    @Test
    public void supportingLibrariesOpenTheLicencesWhoseLinkOpensTheLicence() throws Exception {
        AboutSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_header_about);
        rowTitled(rows(activity), activity.getString(R.string.supporting_libraries_title)).performClick();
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
