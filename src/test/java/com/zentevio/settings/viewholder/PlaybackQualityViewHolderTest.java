/*
 * Binds a streaming-quality setting item to a fresh view holder and drives its seek bar the way a
 * finger release would, then reads the stored level back from the app settings. Each release sets
 * the progress and then calls the bar's registered stop-tracking listener directly, because
 * setProgress on its own does not signal the end of a touch. Binding a second holder after storing
 * a level checks the mapping in the other direction, from stored level to shown progress.
 */
package com.zentevio.settings.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prirara.torraria.R;
import com.torraria.player.data.Bitrate;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;

/** The streaming-quality slider stores the stop nearest to where it is let go, and shows the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackQualityViewHolderTest {

    private static final String STREAMING = "/Settings/Bitrate/Streaming";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context holder gets the application context before any holder is bound in the test.
        ContextHolder.init(activity.getApplicationContext());
    }

    private SeekBar bind() {
        // A bare FrameLayout serves only as the parent for inflating the row.
        PlaybackQualityViewHolder holder = new PlaybackQualityViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        holder.bind(new SettingItem.Builder(activity)
                .setTitle("Streaming quality")
                .setPath(STREAMING)
                .setType(SettingItem.Type.PLAYBACK_QUALITY_SEEK_BAR)
                .setTrackingEvent("Streaming Quality")
                .build());
        return holder.itemView.findViewById(R.id.seekBar);
    }

    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The listener is the one the holder registered during bind; the asserts below show that
        // the level is stored on this stop-tracking call.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void storesTheNearestStopAndShowsTheStoredOne() {
        SeekBar bar = bind();

        // 1499 stores BETTER but 1500 stores BEST, so the split between those two stops lies
        // exactly at 1500, and a release there rounds up.
        release(bar, 1499);
        assertEquals(Bitrate.BETTER.value, AppSettings.getQualityLevel(STREAMING));
        release(bar, 1500);
        assertEquals(Bitrate.BEST.value, AppSettings.getQualityLevel(STREAMING));
        // 400 is nearest the lowest stop and stores GOOD.
        release(bar, 400);
        assertEquals(Bitrate.GOOD.value, AppSettings.getQualityLevel(STREAMING));

        AppSettings.setQualityLevel(STREAMING, Bitrate.BEST.value);
        // A stored BEST shows as progress 2000, the BEST stop's own position.
        assertEquals(2000, bind().getProgress());
    }
}
