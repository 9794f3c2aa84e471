package com.zentevio.activity.test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The content list test harness (started through its own intent: it is a fixture that nothing opens): its load
 * stays pending, and a header view set from another thread lands in the list's header on the harness's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListActivityTestHarnessActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aHeaderViewSetFromAnotherThreadShowsInTheListHeader() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ContentListActivityTestHarnessActivity.class);
        ContentListActivityTestHarnessActivity harness =
                Robolectric.buildActivity(ContentListActivityTestHarnessActivity.class, intent).setup().get();
        TextView header = new TextView(harness);
        header.setText("Harness header");

        Thread caller = new Thread(() -> harness.setHeaderView(header));
        caller.start();
        ScreenText.waitFor(() -> !caller.isAlive());

        assertSame(harness.findViewById(R.id.header_container), header.getParent());
        // The page callback is only kept: the list never loads, so it shows no empty message either.
        assertNull(ScreenText.withText(harness.getWindow().getDecorView(), "no items"));
    }
}
