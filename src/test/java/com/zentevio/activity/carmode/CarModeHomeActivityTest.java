package com.zentevio.activity.carmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;
import common.CarModeDisclaimer;
import common.CarModePreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car home's shortcuts play on the app's player, for ada (the server replacement's member); exit leaves car mode. */
@RunWith(RobolectricTestRunner.class)
public class CarModeHomeActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    private CarModeHomeActivity home;

    @Before
    public void openCarHome() {
        Application app = ApplicationProvider.getApplicationContext();
        CarModePreferences.setIntroShown(app);
        CarModeDisclaimer.accept(app);
        ModesManager.setMode(AppMode.CAR);
        home = Robolectric.buildActivity(CarModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopPlayer() {
        DependenciesManager.get().getPlayer().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The genre shortcut names ada's top genre of the year (Jazz: most of her plays) and plays that genre's popular tracks. */
    @Test
    public void theGenreShortcutPlaysTheMembersTopGenre() throws Exception {
        TextView title = home.findViewById(R.id.car_mode_top_genre_title);
        String jazz = home.getString(R.string.car_mode_top_genre_with_genre, "Jazz");
        await(() -> jazz.equals(title.getText().toString()));

        home.findViewById(R.id.car_mode_top_genre).performClick();

        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_POPULAR_TRACKS, playing.getType());
        assertEquals("g.2", playing.getContentId());
    }

    /** Top tracks plays the popular tracks chart; exit returns the app to normal mode. */
    @Test
    public void topTracksPlaysTheChartAndExitLeavesCarMode() {
        PlayerController player = DependenciesManager.get().getPlayer();

        home.findViewById(R.id.car_mode_top_tracks).performClick();
        assertEquals(PlayContext.Type.POPULAR_GENRE_TRACKS, player.getPlayContext().getType());

        home.findViewById(R.id.car_mode_exit).performClick();
        assertEquals(AppMode.NORMAL, ModesManager.getCurrentMode());
    }
}
