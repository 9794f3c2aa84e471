/*
 * Puts a HeaderController on a real Activity and takes it through the empty, loaded, loading,
 * played and emptied states. Its SelectionProvider is a lambda that reads the mutable tracks list
 * on every call, so adding tracks and calling onLoaded changes what the header sees without a new
 * provider. The player comes from DependenciesManager, so the play context and shuffle checks read
 * that shared player's state.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The play header of a track list: it plays the list's tracks in the list's context, and nothing while empty. */
@RunWith(RobolectricTestRunner.class)
public class HeaderControllerTest {

    @Test
    public void playAndShufflePlayTheListAndAnEmptyListDisablesTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayContext favorites = PlayContextFactory.create(PlayContext.Type.USER_FAVORITES, "11111111-aaaa-4aaa-8aaa-000000000001", "ada", false);
        List<Track> tracks = new ArrayList<>();
        // The content id is ignored; each call builds a new Selection whose count is the list size
        // at that moment, 0 at first and 2 after the tracks are added.
        SelectionProvider list = contentId -> new SelectionProvider.Selection(favorites, tracks, tracks.size());
        PlayerController player = DependenciesManager.get().getPlayer();
        HeaderController header = new HeaderController(activity, null, list, player, null, 0, Screen.USER_FAVORITES);

        View view = header.getView();
        assertFalse(view.findViewById(com.zentevio.R.id.play_icon).isEnabled());
        // With no tracks, play is refused and returns false.
        assertFalse(header.play(false));

        tracks.addAll(Arrays.asList(track("tra.301", "Harbour Lights"), track("tra.304", "Lantern")));
        header.onLoaded();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.findViewById(com.zentevio.R.id.play_icon).isEnabled());
        // While a load is running the shuffle control is disabled; onLoadFinished restores it
        // before play is tried.
        header.onLoadStarted();
        assertFalse(view.findViewById(com.zentevio.R.id.shuffle_icon).isEnabled());
        header.onLoadFinished();

        // play(true) is the shuffle play: it succeeds and leaves the player in the favorites
        // context with shuffle on.
        assertTrue(header.play(true));
        assertEquals(favorites, player.getPlayContext());
        assertTrue(player.isShuffleEnabled());

        header.onEmpty();
        assertEquals(View.GONE, view.getVisibility());
    }

    private static Track track(String id, String name) {
        // Only the id and name vary; every other field has the same fixed value.
        return new Track(id, name, "alb.201", "Harbour", "art.101", "Ada", "g.1", 180, 1, 1, null, null, 0, 0, null, null);
    }
}
