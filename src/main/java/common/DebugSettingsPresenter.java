/*
 * Lists the debug settings screens as tappable rows. TITLES and SCREENS are parallel arrays.
 * buildItems pairs each title with the activity class at the same index, so a tap on a row starts
 * that activity from the given context. bind passes the list view to attachTo.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zentevio.debug.settings.BasicDebugSettingsActivity;
import com.zentevio.debug.settings.DebuggingLoggingSettingsActivity;
import com.zentevio.debug.settings.EnvironmentDebugSettingsActivity;
import com.zentevio.debug.settings.GlideDebugSettingsActivity;
import com.zentevio.debug.settings.NapiDebugSettingsActivity;
import com.zentevio.debug.settings.PlaybackDebugSettingsActivity;
import com.zentevio.debug.settings.PlayerDebugSettingsActivity;
import com.zentevio.debug.settings.RightsCheckDebugActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the older debug hub (activity/DebugSettingsActivity): a row for each debug settings
 * screen; a tap opens it.
 */
public class DebugSettingsPresenter extends ClickableListAdapter {

    /**
     * Kept index-aligned with SCREENS: the row at index i opens SCREENS[i], so adding, removing or
     * reordering a title needs the same change in both arrays.
     */
    private static final String[] TITLES = {"Basic settings", "Environment settings", "Debugging & Logging",
            "NAPI settings", "Player settings", "Playback settings", "Glide settings", "Offline Right Checks"};

    /**
     * Needs at least as many entries as TITLES, because the loop reads this array by TITLES'
     * index; a shorter array throws ArrayIndexOutOfBoundsException when the items are built.
     */
    private static final Class<?>[] SCREENS = {BasicDebugSettingsActivity.class,
            EnvironmentDebugSettingsActivity.class, DebuggingLoggingSettingsActivity.class,
            NapiDebugSettingsActivity.class, PlayerDebugSettingsActivity.class,
            PlaybackDebugSettingsActivity.class, GlideDebugSettingsActivity.class, RightsCheckDebugActivity.class};

    public DebugSettingsPresenter(Activity activity) {
        super(activity);
    }

    /** Shows the rows in the screen's list view. */
    public void bind(ListView view) {
        attachTo(view);
    }

    @Override
    protected List<ClickableListItem> buildItems(final Context context) {
        List<ClickableListItem> items = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local because the loop index isn't effectively final, so each
            // click lambda captures its own class; for example, the fourth row (i = 3) opens
            // NapiDebugSettingsActivity.
            final Class<?> screen = SCREENS[i];
            items.add(new ClickableListItem(TITLES[i], null, view -> context.startActivity(new Intent(context, screen)), null));
        }
        return items;
    }
}
