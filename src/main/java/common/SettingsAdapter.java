/*
 * Builds the settings list from two parallel arrays, one title and one activity class name per
 * row, and opens the matching screen by class name on tap. A screen missing from this build only
 * logs an error.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.zentevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings home's rows: each opens one settings screen, named by its class as AppNavigator
 * names screens, so that a screen this build lacks opens nothing.
 */
public class SettingsAdapter extends ClickableListAdapter {

    /**
     * TITLES[i] and SCREENS[i] belong together, so both arrays must keep the same order. SCREENS
     * must be at least as long as TITLES, since the loop runs over TITLES.length.
     */
    private static final int[] TITLES = {
            R.string.settings_account, R.string.settings_downloads, R.string.settings_header_playback,
            R.string.settings_notifications, R.string.settings_modes, R.string.settings_header_about,
            R.string.settings_header_advanced, R.string.help};

    private static final String[] SCREENS = {
            "com.zentevio.settings.activity.AccountSettingsActivity",
            "com.zentevio.settings.activity.DownloadSettingsActivity",
            "com.zentevio.settings.activity.PlaybackSettingsActivity",
            "com.zentevio.settings.activity.NotificationSettingsActivity",
            "com.zentevio.settings.activity.ModesSettingsActivity",
            "com.zentevio.settings.activity.AboutSettingsActivity",
            "com.zentevio.activity.AdvancedSettingsActivity",
            "com.zentevio.activity.HelpAndFeedbackActivity"};

    private final Activity activity;

    public SettingsAdapter(Activity activity) {
        this(activity, activity);
    }

    public SettingsAdapter(Activity activity, Context context) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected List<ClickableListItem> buildItems(Context context) {
        List<ClickableListItem> items = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // A fresh variable per pass, so each row's click opens its own screen.
            final String screen = SCREENS[i];
            items.add(new ClickableListItem(TITLES[i], view -> open(screen)));
        }
        return items;
    }

    private void open(String screen) {
        try {
            // setClassName names the component by string, so there is no compile-time link to the
            // screen. An activity not declared in the manifest raises ActivityNotFoundException,
            // which is caught below.
            activity.startActivity(new Intent().setClassName(activity, screen));
        } catch (ActivityNotFoundException e) {
            com.zentevio.util.Logger.error("No settings screen " + screen);
        }
    }
}
