package com.zentevio.tracklist.ui;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's favorites (from a profile): the member's favorite tracks from the server, under the list's title. */
@RunWith(RobolectricTestRunner.class)
public class UserFavoritesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheMembersFavoriteTracks() throws InterruptedException {
        UserFavoritesActivity activity = Robolectric.buildActivity(UserFavoritesActivity.class,
                UserFavoritesActivity.createIntent(ApplicationProvider.getApplicationContext(),
                        "11111111-aaaa-4aaa-8aaa-000000000001", "ada_listens")).setup().get();
        ScreenText.await(activity, "Lantern Street");
        List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        // tra.301 and tra.304 are the member's favorites in the server's data.
        assertTrue(texts.toString(), texts.contains("Lantern Street"));
        assertTrue(texts.toString(), texts.contains("ada_listens's Favorites"));
    }
}
