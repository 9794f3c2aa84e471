package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Track match from its app link: the screen waits for a tap, then listens and, hearing no known song, says so. */
@RunWith(RobolectricTestRunner.class)
public class TrackMatchActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void theLinkOpensTrackMatchWhoseMatchReportsNoMatch() {
        Application app = ApplicationProvider.getApplicationContext();
        RhapProtocolHandlerActivity handler = Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?screen=trackMatch"))).setup().get();
        assertTrue(handler.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackMatchActivity.class.getName(), opened.getComponent().getClassName());

        TrackMatchActivity activity = Robolectric.buildActivity(TrackMatchActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.status_text);
        assertEquals(activity.getString(2131232032), status.getText().toString());

        activity.findViewById(R.id.track_match_action_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(2131232039), status.getText().toString());
    }
}
