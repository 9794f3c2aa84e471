/*
 * Walks a new member through the whole onboarding flow with real activities built by Robolectric,
 * passing each step's started intent on to the next. A sign-in through LoginManager comes first,
 * then the screen StartActivity opens, the welcome, genre and artist steps, and finally the
 * favourites read back through the use case and StartActivity's second choice. Lists load
 * asynchronously, so helpers idle the main looper, sleep and force a layout until rows exist.
 */
package com.zentevio.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StartActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Artist;
import com.zentevio.home.HomeActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import onboarding.OnboardingReset;

/**
 * A new member (dan) signs in: the start opens onboarding (welcome, g.2200's genres, artists), which ends at home with the
 * picked artists as dan's favourites on the service; the next start goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingRouteTest {

    /**
     * Serves dan's sign-in and the genres and artists that the expected names come from.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Polls up to 100 times, 50 ms apart, until the list has an adapter and at least the given
     * number of child views. Measuring and laying out at 1080 by 1920 is what turns adapter items
     * into child views here; it fails only when no child at all appears, so callers check exact
     * contents themselves.
     */
    private static RecyclerView awaitRows(Activity activity, int listId, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getChildCount() < rows); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertTrue("no rows", list.getChildCount() > 0);
        return list;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Casts each child to TextView, so this holds only for lists whose row views are
            // TextViews.
            out.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** A new app process: no services left from an earlier test of the same JVM. */
    @Before
    public void newProcess() throws Exception {
        // Clearing the static field makes DependenciesManager.get() build new services, as a new
        // process would; the reflection depends on the field keeping the name "dependencies".
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
    }

    @Test
    public void aNewMemberPicksAGenreAndAnArtistAndLandsHome() throws Exception {
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        // The callback arrives through the main looper, so the loop idles it up to 200 times, 50
        // ms apart, until an outcome is set.
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(ApplicationProvider.getApplicationContext(),
                "dan@example.org", "first-light-5", null, true, (outcome, message) -> result.set(outcome));
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());

        assertEquals(WelcomeActivity.class.getName(), screenTheStartOpens());
        // Built fresh rather than from the start's intent; the click's started intent is what
        // carries on to the genres step.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.getStartedButton).performClick();
        Intent toGenres = shadowOf(welcome).getNextStartedActivity();

        PickFavoriteGenresActivity genresStep = Robolectric.buildActivity(PickFavoriteGenresActivity.class, toGenres).setup().get();
        RecyclerView genres = awaitRows(genresStep, R.id.favoriteGenresRecyclerView, 1);
        assertEquals(List.of("Rock", "Jazz", "Electronic", "Audiobooks"), texts(genres));
        // Rows 1 and 2 are Jazz and Electronic, which the next intent carries as g.2 and g.3 under
        // the "genres" extra.
        genres.getChildAt(1).performClick();
        genres.getChildAt(2).performClick();
        genresStep.findViewById(R.id.favoriteNextButton).performClick();
        Intent toArtists = shadowOf(genresStep).getNextStartedActivity();
        assertEquals(List.of("g.2", "g.3"), toArtists.getSerializableExtra("genres"));

        PickFavoriteArtistsActivity artistsStep = Robolectric.buildActivity(PickFavoriteArtistsActivity.class, toArtists).setup().get();
        RecyclerView artists = awaitRows(artistsStep, R.id.favoriteArtistsRecyclerView, 2);
        // Compared as a set because the row order is not asserted; these are the artists of g.2
        // and g.3.
        assertEquals(Set.of("Mara Velde Trio", "Lumen Drift"), new HashSet<>(texts(artists)));
        // with no artist picked, the step's own check keeps done off
        assertFalse(artistsStep.findViewById(R.id.favoriteArtistsNextButton).isEnabled());
        artists.getChildAt(0).performClick();
        artists.getChildAt(1).performClick();
        artistsStep.findViewById(R.id.favoriteArtistsNextButton).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(artistsStep).getNextStartedActivity().getComponent().getClassName());
        // the picks are dan's favourite artists on the service, as the app reads them
        List<String> favorites = List.of();
        // Re-reads up to 50 times until two favourites arrive, since saving them can lag behind
        // the move home; names are sorted so the comparison has a fixed order.
        for (int i = 0; i < 50 && favorites.size() < 2; i++) {
            AtomicReference<List<Artist>> read = new AtomicReference<>();
            DependenciesManager.get().getFavoriteArtistsUseCase().execute().subscribe(read::set);
            ScreenText.waitFor(() -> read.get() != null);
            favorites = read.get().stream().map(Artist::getName).sorted().collect(Collectors.toList());
        }
        assertEquals(List.of("Lumen Drift", "Mara Velde Trio"), favorites);
        // The next start goes home: the onboarding is done for the member who signed in.
        assertTrue(OnboardingReset.isDone(AppSettings.getUserId()));
        assertEquals(HomeActivity.class.getName(), screenTheStartOpens());
    }

    /** Runs the start screen with the member signed in: the screen that it opens. */
    private static String screenTheStartOpens() throws InterruptedException {
        // Polls the application's started activities up to 200 times, 50 ms apart, returning the
        // first one's class name, and fails with an AssertionError if none starts.
        Robolectric.buildActivity(StartActivity.class).setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }
}
