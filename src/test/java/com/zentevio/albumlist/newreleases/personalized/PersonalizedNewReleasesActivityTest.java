package com.zentevio.albumlist.newreleases.personalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The member's new releases: the newest albums of the genres she plays most (ada plays jazz most), each saying which
 * genre it is picked for, under the sampler of them; a tapped album opens the album screen.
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
}
