/*
 * Checks that the conflict screen lists the other installed apps that resolve the artist-page
 * action and leaves this app out. installReceiver registers a package as a receiver of that action
 * in Robolectric's package manager. The test registers one foreign package and this app itself,
 * then reads the headline and the list text.
 */
package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The conflict screen names, under its headline, every other installed app that also takes the
 * artist-page broadcast, and leaves this app out of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationConflictActivityTest {

    private static final String ARTIST_PAGE = "com.prirara.intents.VIEW_ARTIST_PAGE";

    /**
     * Builds one ApplicationInfo whose nonLocalizedLabel is the name the list is expected to show.
     * The same ApplicationInfo is attached to the PackageInfo and to the ResolveInfo's activity.
     */
    private void installReceiver(String packageName, String label) {
        Application app = ApplicationProvider.getApplicationContext();
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = packageName;
        appInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = appInfo;
        // This app's own package is already installed under Robolectric, so only a foreign package
        // is installed here. Both kinds of package still get a resolve entry for the action.
        if (!packageName.equals(app.getPackageName())) {
            shadowOf(app.getPackageManager()).installPackage(packageInfo);
        }
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = packageName;
        receiver.activityInfo.name = packageName + ".ArtistPageReceiver";
        receiver.activityInfo.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ARTIST_PAGE), receiver);
    }

    @Test
    public void listsTheOtherAppsThatTakeArtistPages() {
        Application app = ApplicationProvider.getApplicationContext();
        installReceiver("org.example.otherplayer", "Other Player");
        // This app is registered as a receiver as well, so the test can show that the screen
        // leaves it out.
        installReceiver(app.getPackageName(), "Torraria");

        ApplicationConflictActivity activity = Robolectric.setupActivity(ApplicationConflictActivity.class);

        String appName = app.getString(R.string.app_name);
        TextView title = activity.findViewById(R.id.tvAppConflictTitle);
        assertEquals(String.format(app.getString(R.string.err_msg_conflict_headline), appName), title.getText().toString());
        String list = ((TextView) activity.findViewById(R.id.tvAppConflictList)).getText().toString();
        assertTrue(list.startsWith(String.format(app.getString(R.string.err_msg_conflict_list), appName)));
        // Matching with a newline on both sides checks a whole entry, not a name that only appears
        // inside a longer one.
        assertTrue(list.contains("\nOther Player\n"));
        assertFalse(list.contains("\nTorraria\n"));
    }
}
