package com.zentevio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.StubServerRule;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing an album from its screen's menu: once the album is there, the menu's share provider offers its title and link. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theAlbumsShareOffersItsTitleAndLink() throws Exception {
        server.signInAsAda();
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), AlbumActivity.class);
        AlbumActivity.putAlbumExtras(open, "alb.201", null, false, false);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        MenuItem share = null;
        long end = System.currentTimeMillis() + 10000;
        while ((share == null || !share.isVisible()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // the screen's menu, as the action bar builds it
            Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
            share = menu.findItem(R.id.action_share);
        }
        assertNotNull(share);
        assertTrue(share.isVisible());
        RhapsodyShareProvider provider = (RhapsodyShareProvider) MenuItemCompat.getActionProvider(share);
        // the provider keeps its intent in appcompat's chooser model, which its action view shows
        Object view = provider.onCreateActionView();
        Object model = view.getClass().getMethod("getDataModel").invoke(view);
        Method getIntent = model.getClass().getDeclaredMethod("getIntent");
        getIntent.setAccessible(true);
        Intent sent = (Intent) getIntent.invoke(model);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Paper Harbour by The Copper Kites", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("rhap://content?id=alb.201"));
    }
}
