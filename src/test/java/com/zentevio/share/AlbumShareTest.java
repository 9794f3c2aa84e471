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
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing from a screen's menu: once the album is there, the album screen's share provider offers its title and link;
 * the player's menu offers a paying member the playing track's.
 */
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

        Intent sent = sharedBy(activity, R.id.action_share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Paper Harbour by The Copper Kites", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("rhap://content?id=alb.201"));
    }

    @Test
    public void thePlayersShareOffersThePlayingTrack() throws Exception {
        // the app's own sign-in (the player offers sharing to signed-in subscribers), then a paid plan, set by the test
        // alone (the data file's plans are unpaid)
        server.signInAsAdaThroughTheApp();
        AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        PlayerController player = DependenciesManager.get().getPlayer();
        player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false));
        try {
            ScreenText.waitFor(() -> player.getCurrentTrack() != null);
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

            Intent sent = sharedBy(activity, R.id.menu_share);
            String trackId = player.getCurrentTrack().trackId;
            assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT), sent.getStringExtra(Intent.EXTRA_SUBJECT)
                    .startsWith(player.getCurrentTrack().trackName));
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("rhap://content?id=" + trackId));
        } finally {
            player.stop();
        }
    }

    /** The intent that the menu item's share provider sends, once the screen's menu shows the item. */
    private static Intent sharedBy(android.app.Activity activity, int itemId) throws Exception {
        MenuItem share = null;
        long end = System.currentTimeMillis() + 10000;
        while ((share == null || !share.isVisible()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // the screen's menu, as the action bar builds it
            Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
            share = menu.findItem(itemId);
        }
        assertNotNull(share);
        assertTrue(share.isVisible());
        RhapsodyShareProvider provider = (RhapsodyShareProvider) MenuItemCompat.getActionProvider(share);
        // the provider keeps its intent in appcompat's chooser model, which its action view shows
        Object view = provider.onCreateActionView();
        Object model = view.getClass().getMethod("getDataModel").invoke(view);
        Method getIntent = model.getClass().getDeclaredMethod("getIntent");
        getIntent.setAccessible(true);
        return (Intent) getIntent.invoke(model);
    }
}
