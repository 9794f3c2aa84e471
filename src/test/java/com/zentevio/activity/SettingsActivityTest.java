package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zentevio.R;

import common.ClickableListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings home (StartActivity's settings launch): its rows open the settings screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    @Test
    public void notificationsRowOpensTheNotificationSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();

        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (activity.getString(R.string.settings_notifications)
                    .equals(((ClickableListItem) adapter.getItem(i)).getTitle(activity))) {
                row = i;
            }
        }
        list.performItemClick(adapter.getView(row, null, list), row, row);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zentevio.settings.activity.NotificationSettingsActivity", started.getComponent().getClassName());
    }
}
