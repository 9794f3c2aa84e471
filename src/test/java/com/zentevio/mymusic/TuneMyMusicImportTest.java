package com.zentevio.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My music's library tab offers moving a library in: its card opens Tune My Music's transfer page. */
@RunWith(RobolectricTestRunner.class)
public class TuneMyMusicImportTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void transferCardOpensTheTransferPage() throws Exception {
        server.signInAsAda();
        // The app's shared profile repository keeps the context and service of the app it was first made in (an earlier
        // test's, or this app's start, before the services pointed here): made again for this app, as at a start.
        java.lang.reflect.Field shared = com.zentevio.napi.ServiceRegistry.class.getDeclaredField("userProfileRepository");
        shared.setAccessible(true);
        shared.set(null, null);
        MyMusicActivity myMusic = Robolectric.buildActivity(MyMusicActivity.class).setup().get();

        View title = ScreenText.await(myMusic, myMusic.getString(R.string.transfer_library_title));
        assertNotNull(title);
        ((View) title.getParent()).performClick();

        Intent started = shadowOf(myMusic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(myMusic.getString(R.string.config_tune_my_music_url), started.getDataString());
    }
}
