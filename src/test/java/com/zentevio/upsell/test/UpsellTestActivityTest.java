package com.zentevio.upsell.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.upsell.ui.UpsellActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The upsell harness (reached only through its own intent): for a free member whose plan streams radio only, each
 * feature's card says it is a pay incentive (download too), the trial lines read the entitlements; a card opens the
 * upsell with its feature's reason, and "my music" opens my music going offline.
 */
@RunWith(RobolectricTestRunner.class)
public class UpsellTestActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void cardsShowThePlanAndOpenTheirUpsell() throws InterruptedException {
        server.signInAsAdaThroughTheApp();
        UpsellTestActivity activity = Robolectric.buildActivity(UpsellTestActivity.class).setup().get();
        UpsellInfoView download = activity.findViewById(R.id.download);
        assertEquals("[DownloadUpsell, is enabled: true, is pay incentive: true]", ScreenText.texts(download).toString());
        assertEquals("Is frictionless: false", ((TextView) activity.findViewById(R.id.is_frictionless_trial)).getText().toString());
        assertEquals("Is unnamed: false", ((TextView) activity.findViewById(R.id.is_unnamed)).getText().toString());

        download.performClick();
        Intent upsell = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals("DOWNLOAD", upsell.getStringExtra(UpsellActivity.INTENT_EXTRA_REASON));

        shadowOf(Looper.getMainLooper()).idle(); // the binding's click debounce ends on the next frame
        activity.findViewById(R.id.my_music).performClick();
        Intent myMusic = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMusicActivity.class.getName(), myMusic.getComponent().getClassName());
        assertTrue(myMusic.getBooleanExtra("GoingOffline", false));
    }
}
