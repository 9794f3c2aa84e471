package com.zentevio.profile;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's favourites (the favourites play context's screen), opened by id: titled by the member's name, their tracks listed. */
@RunWith(RobolectricTestRunner.class)
public class UserFavoritesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Test
    public void aMembersFavoritesAreListedUnderTheirName() throws Exception {
        server.signInAsAda();
        UserFavoritesActivity activity = Robolectric.buildActivity(UserFavoritesActivity.class,
                UserFavoritesActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), BEN)).setup().get();
        waitFor(() -> activity.getAdapter().getItems().size() > 0 && activity.userName != null);

        assertEquals("ben_b's Favorites", activity.getTitle().toString());
        assertEquals(1, activity.getAdapter().getItems().size());
        assertEquals("Low Orbit", activity.getAdapter().getItems().get(0).getName());
    }
}
