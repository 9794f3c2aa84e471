package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The migration screen: with the app it moves to installed (this build is that app), its button opens the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MtvMigrationActivityTest {

    @Test
    public void installedAppIsOpenedAtItsStart() {
        MtvMigrationActivity activity = Robolectric.buildActivity(MtvMigrationActivity.class).setup().get();
        Button button = activity.findViewById(2131689677);

        button.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.prirara.torraria", opened.getComponent().getPackageName());
        assertEquals("com.zentevio.activity.StartActivity", opened.getComponent().getClassName());
    }
}
