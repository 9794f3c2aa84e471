package com.zentevio.albumlist.newreleases.personalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The member's new releases: the newest albums of the genres she plays most (ada plays jazz most), each saying which
 * genre it is picked for, under the sampler of them; a tapped album opens the album screen, the sampler's top plays the
 * new release sampler.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedNewReleasesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheNewAlbumsOfTheMembersGenresAndOpensATappedOne() throws Exception {
        server.signInAsAda();
        PersonalizedNewReleasesActivity activity = Robolectric.buildActivity(PersonalizedNewReleasesActivity.class).setup().get();

        View jazz = ScreenText.await(activity, "Night Room Sessions");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), jazz);
        assertNotNull(ScreenText.withText((View) jazz.getParent(), "Because you like Jazz"));
        assertNotNull(ScreenText.await(activity, "A mix of this week's new releases"));
        ScreenText.tapRow(jazz);

        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theSamplersTopPlaysTheNewReleaseSampler() throws Exception {
        server.signInAsAdaStreaming();
        PersonalizedNewReleasesActivity activity = Robolectric.buildActivity(PersonalizedNewReleasesActivity.class).setup().get();
        assertNotNull(ScreenText.await(activity, "A mix of this week's new releases"));

        activity.findViewById(com.zentevio.R.id.new_release_sampler_top).performClick();
        // (its debounced click takes clicks again on the next pass of the main looper)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(PlayContext.Type.NEW_RELEASE_SAMPLER,
                DependenciesManager.get().getPlayerController().getPlayContext().getType());
    }
}
