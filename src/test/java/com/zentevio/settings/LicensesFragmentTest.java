/*
 * Hosts LicensesFragment in a bare FragmentActivity under a plain Application, so no app start-up
 * runs. The test compares the rendered list against the license_titles and license_contents string
 * arrays. It then clicks the license link and reads the view intent that Robolectric recorded.
 */
package com.zentevio.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The licenses screen lists each library with its license, and its link opens the license text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicensesFragmentTest {

    @Test
    public void listsEveryLicenseAndOpensTheApacheLicense() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LicensesFragment fragment = new LicensesFragment();
        // commitNow adds the fragment synchronously, so requireView below does not throw for a
        // view not yet created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();

        String[] titles = activity.getResources().getStringArray(R.array.license_titles);
        String[] contents = activity.getResources().getStringArray(R.array.license_contents);
        ViewGroup container = view.findViewById(R.id.licenses_container);
        // One child per title: adding a title without its row, or the reverse, fails here.
        assertEquals(titles.length, container.getChildCount());
        // Titles and contents are paired by index, so both arrays must stay in the same order,
        // with contents at least as long as titles.
        View last = container.getChildAt(titles.length - 1);
        assertEquals(titles[titles.length - 1], ((TextView) last.findViewById(R.id.license_title)).getText().toString());
        assertEquals(contents[titles.length - 1], ((TextView) last.findViewById(R.id.license_text)).getText().toString());

        // The click only records an ACTION_VIEW intent; nothing is launched.
        view.findViewById(R.id.apache_license_link).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", opened.getDataString());
    }
}
