package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.SettingsActivity;

import org.robolectric.Robolectric;

import common.ClickableListItem;

/** What the settings screens' tests share: the settings home's row tapped, the screen it starts, a row of that screen. */
public final class SettingsRoute {

    private SettingsRoute() {
    }

    /** Taps the home's row with that title in the list and returns the screen that the tap started, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, ListView list, int titleRes) throws ClassNotFoundException {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (from.getString(titleRes).equals(((ClickableListItem) adapter.getItem(i)).getTitle(from))) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
            }
        }
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The settings home as the app's settings link opens it (rhap://open?screen=settings), its row with that title tapped. */
    public static <T extends Activity> T openFromHome(int titleRes) throws ClassNotFoundException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?screen=settings"));
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class, link).setup();
        Intent settings = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        return open(home, home.findViewById(R.id.listView), titleRes);
    }

    /** The settings screen's row that shows that title. */
    public static View row(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.setting_title);
            if (shown != null && title.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The settings screen's row that shows that title; the test fails where the screen has none. */
    public static View shownRow(Activity screen, String title) {
        View row = row(screen, title);
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        return row;
    }
}
