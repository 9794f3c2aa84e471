/*
 * Drives the post detail screen against StubServerRule's server, opening posts either by id or
 * from an EditorialPost built in the test. An id needs a server load; a built post does not. The
 * open helper pumps the main looper until the activity is finishing or its adapter holds more than
 * one page, so each id-based test reads a settled screen. The play test then polls the player's
 * current track, and the video test waits on the latest toast.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.content.EditorialPost;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A post opened by its id (a deep link, a push) is loaded from the service and shown: its title on
 * the screen and in the page, then a tab for its albums and one for the posts related to it; its play
 * button queues the post's content; a post that the service doesn't have closes the screen; a video post whose media
 * the video host doesn't know shows the playback error.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialPostDetailActivityTest {

    /**
     * Declared as a rule so each test has the server; signInAsAda is called only in the test that
     * plays.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private EditorialPostDetailActivity open(String postId) {
        EditorialPostDetailActivity activity = Robolectric.buildActivity(EditorialPostDetailActivity.class,
                EditorialPostDetailActivity.createIdIntent(ApplicationProvider.getApplicationContext(), postId))
                .setup().get();
        // The 5000 ms limit is wall-clock time, while each idleFor moves the looper's clock by 200
        // ms, so the number of steps depends on how fast each one runs.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            // Stops as soon as the load has decided: finishing means the screen closed, and a
            // count above 1 means pages beyond the first were added. If neither happens, the loop
            // runs out and the test's assertions fail.
            if (activity.isFinishing() || activity.adapter.getCount() > 1) {
                break;
            }
        }
        return activity;
    }

    @Test
    public void aPostOpenedByIdShowsWithItsTabs() {
        EditorialPostDetailActivity activity = open("post.701");

        // The title is checked both on the activity and in the page's title view.
        assertEquals("Meet The Copper Kites", activity.getTitle().toString());
        TextView title = activity.findViewById(com.zentevio.R.id.text_editorial_post_title);
        assertEquals("Meet The Copper Kites", title.getText().toString());
        // Three pages in all, with index 1 captioned Albums.
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Albums", activity.adapter.getPageTitle(1).toString());
    }

    @Test
    public void playingThePostQueuesItsContent() throws Exception {
        // Signs in before the screen opens, so the screen starts with the member present.
        server.signInAsAda();
        EditorialPostDetailActivity activity = open("post.701");

        activity.findViewById(com.zentevio.R.id.play_icon).performClick();
        PlayerController player = DependenciesManager.get().getPlayer();
        long end = System.currentTimeMillis() + 5000;
        // Loops until a track is current or 5000 ms pass. The Thread.sleep yields real time that
        // idleFor alone does not, since idleFor only runs the main looper.
        while (player.getCurrentTrack() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        // The first queued track is expected to be Kite String from alb.205, and the play context
        // carries the post's title as its content name.
        assertEquals("Kite String", player.getCurrentTrack().trackName);
        assertEquals("alb.205", player.getCurrentTrack().albumId);
        assertEquals("Meet The Copper Kites", player.getPlayContext().getContentName());
    }

    @Test
    public void aVideoPostWhoseMediaTheVideoHostLacksShowsThePlaybackError() throws Exception {
        // Built by hand, so createIntent hands the post itself to the screen and no server fetch
        // by id is involved.
        EditorialPost post = new EditorialPost();
        post.setPostId("post.799");
        post.setTitle("Lost Tape");
        post.setPublishDate(new Date(0));
        post.setPostType(EditorialPost.PostType.VIDEO_POST);
        post.setAssetType(EditorialPost.AssetType.VIDEO);
        post.setContentId("vid.799");
        EditorialPostDetailActivity activity = Robolectric.buildActivity(EditorialPostDetailActivity.class,
                EditorialPostDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), post)).setup().get();

        activity.findViewById(com.zentevio.R.id.layout_overlay_video).performClick();

        // String.valueOf turns a missing toast's null into "null", so the comparison never throws
        // while waiting.
        ScreenText.waitFor(() -> "Playback error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No screen is started; the error toast appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPostTheServiceLacksClosesTheScreen() {
        // post.999 is an id the stub server doesn't hold, so open's loop ends on isFinishing.
        EditorialPostDetailActivity activity = open("post.999");

        assertTrue(activity.isFinishing());
    }
}
