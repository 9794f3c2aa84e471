package com.zentevio.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.mymusic.tracks.MyTracksActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline bar of the downloads' lists: a member whose plan allows no downloads is offered no offline mode. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBarViewTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aPlanWithoutDownloadsHidesTheOfflineSwitch() throws Exception {
        server.signInAsAda();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyTracksActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class, intent).setup().get();

        OfflineBarView bar = activity.findViewById(R.id.offline_bar);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
