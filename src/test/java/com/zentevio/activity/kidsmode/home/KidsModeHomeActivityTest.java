package com.zentevio.activity.kidsmode.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.SplashScreen;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.signin.StartRoute;
import com.zentevio.content.ContentItem;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;
import common.KidsListAdapter;
import core.EditorialListAdapter;
import core.KidsNameStore;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Kids home for ada (the server replacement's member, her child named already): the editors' newest
 * post's content first (she has nothing loaded as bookmarked yet), her bookmarks on their tab, her recent plays in the
 * slideshow; a row plays its content.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsModeHomeActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ListAdapter shown(ListView list) {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static KidsModeHomeActivity openKidsHome() {
        Application app = ApplicationProvider.getApplicationContext();
        KidsNameStore.saveName(app, "Mia");
        ModesManager.setMode(AppMode.KIDS);
        return Robolectric.buildActivity(KidsModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsThePicksThenTheBookmarksAndARowPlays() throws Exception {
        KidsModeHomeActivity home = openKidsHome();
        ListView list = home.findViewById(R.id.shell_kids_home_list);

        await(() -> shown(list) instanceof EditorialListAdapter && shown(list).getCount() == 2);

        home.findViewById(R.id.kids_tab_bookmarks).performClick();
        await(() -> shown(list) != null && !(shown(list) instanceof EditorialListAdapter) && shown(list).getCount() == 2);
        KidsListAdapter bookmarks = (KidsListAdapter) shown(list);
        assertEquals("alb.202", ((ContentItem) bookmarks.getItem(0)).getId());
        assertEquals("pp.501", ((ContentItem) bookmarks.getItem(1)).getId());

        bookmarks.getView(0, null, list).performClick();
        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.ALBUM, playing.getType());
        assertEquals("alb.202", playing.getContentId());
    }

    /** Ada's first kids home: the slideshow shows her recently played items in the server's order (newest first), each slide plays its item. */
    @Test
    public void theSlideshowShowsHerRecentPlaysOnHerFirstKidsHome() throws Exception {
        KidsModeHomeActivity home = openKidsHome();
        String[] newestFirst = {"sas.603", "pp.502", "alb.201", "alb.202"};

        await(() -> home.slideshow.adapter != null && home.slideshow.adapter.getCount() == newestFirst.length);
        for (int i = 0; i < newestFirst.length; i++) {
            ((View) home.slideshow.adapter.instantiateItem(home.slideshow.viewPager, i)).performClick();
            assertEquals(newestFirst[i], DependenciesManager.get().getPlayer().getPlayContext().getContentId());
        }
    }

    /** A member without bookmarks (ben) gets the no-bookmarks header in place of an empty list. */
    @Test
    public void withoutBookmarksTheHeaderSaysHowToAddSome() throws Exception {
        server.signIn("ben@example.org", "synth-walk-42");
        KidsModeHomeActivity home = openKidsHome();
        // the picks load first (a late answer of theirs would replace the bookmarks tab's header)
        await(() -> shown(home.findViewById(R.id.shell_kids_home_list)) instanceof EditorialListAdapter);

        home.findViewById(R.id.kids_tab_bookmarks).performClick();

        await(() -> home.findViewById(R.id.shell_kids_empty_header_text_additional) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.shell_kids_empty_header_text_additional).getVisibility());
        assertEquals(0, shown(home.findViewById(R.id.shell_kids_home_list)).getCount());
    }

    /** The logo is the grown-ups' way out: its dialog leaves kids mode on the long press alone, a tap fails. */
    @Test
    public void theLogosExitDialogLeavesKidsModeOnALongPress() {
        KidsModeHomeActivity home = openKidsHome();

        home.findViewById(R.id.shell_kids_home_rhapsody_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment exit = (android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("KidsModeExitDialog");
        View challenge = exit.getView().findViewById(R.id.koi);

        challenge.performClick();
        assertTrue(ModesManager.isKidsModeOn());
        challenge.performLongClick();
        assertEquals(AppMode.NORMAL, ModesManager.getCurrentMode());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("kids home closes", home.isFinishing());
        assertNull(exit.getActivity());
    }

    /** Kids mode left on: the app's start opens the kids home, with the launch's extras (a push's exit request shows the exit dialog). */
    @Test
    public void theStartInKidsModeOpensTheKidsHome() throws Exception {
        server.signInAsAdaThroughTheApp();
        KidsNameStore.saveName(ApplicationProvider.getApplicationContext(), "Mia");
        ModesManager.setMode(AppMode.KIDS);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(ApplicationProvider.getApplicationContext(), SplashScreen.class.getName())
                .putExtra("ExtraExitKidsMode", true);

        KidsModeHomeActivity home = Robolectric.buildActivity(KidsModeHomeActivity.class,
                StartRoute.follow(launch, KidsModeHomeActivity.class)).setup().get();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getFragmentManager().findFragmentByTag("KidsModeExitDialog") != null);
    }
}
