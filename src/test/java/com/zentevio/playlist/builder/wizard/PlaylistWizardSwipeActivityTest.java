/*
 * Opens the builder's wizard the way its home screen does, then checks what the swipe and list
 * screens do to the builder's state. openedWizard signs in, gives Robolectric's media player the
 * sample lengths, opens the builder home on the member's playlist and taps the wizard button. It
 * returns the intent that tap started, and tests build the wizard from it. Three singletons carry
 * state across screens: the builder session's picks, its pending tracks, and the tracks waiting
 * for the blacklist. The skip is checked through the tagging service's suggestions once that
 * blacklist queue has drained.
 */
package com.zentevio.playlist.builder.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.blacklist.PendingTracksForBlacklist;
import com.zentevio.playlist.builder.home.PlaylistBuilderHomeActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The playlist builder's wizard, from the builder home's wizard button on Ada's playlist: the cards are the tracks
 * suggested for her picks; one added joins the picks, one skipped goes to the service's blacklist and is suggested
 * no more; list mode shows the cards left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistWizardSwipeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The builder and blacklist stores are singletons, so they are emptied after each test for the
     * next one.
     */
    @After
    public void clearBuilder() {
        BuilderSessionManager.getInstance().getTracks().clear();
        BuilderSessionManager.getInstance().clearPendingTracks();
        PendingTracksForBlacklist.getInstance().clear();
    }

    /**
     * Reads the track name on the card the wizard shows; tests wait on it to know which card is on
     * top.
     */
    private static String shownTrack(PlaylistWizardSwipeActivity wizard) {
        return ((TextView) wizard.findViewById(R.id.track_name)).getText().toString();
    }

    /** Ada opens the builder on her mix and taps its wizard button: the wizard that this opens. */
    private static Intent openedWizard() throws InterruptedException {
        // the cards' samples play on Robolectric's media player, which needs to be told each one's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        PlaylistTestSetup.signInAsAda();
        // The home screen gets the playlist id and name directly; its pager reaching four pages is
        // the sign that it has loaded.
        PlaylistBuilderHomeActivity home = Robolectric.buildActivity(PlaylistBuilderHomeActivity.class,
                PlaylistBuilderHomeActivity.createIntent(ApplicationProvider.getApplicationContext(), "mp.801", "Ada's Mix", null, null))
                .setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        ScreenText.waitFor(() -> pager.getAdapter().getCount() == 4);
        ScreenText.tapRow(home.findViewById(R.id.wizard_fab));
        // The tap only records the intent; the caller builds the wizard itself.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void anAddedCardJoinsThePicksAndASkippedOneIsSuggestedNoMore() throws InterruptedException {
        Intent opened = openedWizard();
        assertEquals(PlaylistWizardSwipeActivity.class.getName(), opened.getComponent().getClassName());

        // The controller is kept so the wizard can be ended before list mode opens.
        ActivityController<PlaylistWizardSwipeActivity> controller = Robolectric.buildActivity(PlaylistWizardSwipeActivity.class, opened).setup();
        PlaylistWizardSwipeActivity wizard = controller.get();
        // Laid out first so the wizard has a size when its first card arrives.
        PlaylistTestSetup.layOut(wizard.getWindow().getDecorView());
        ScreenText.waitFor(() -> "Salt on the Rails".equals(shownTrack(wizard)));
        // Laid out again now that the first card shows, so the stack's card views are sized before
        // they are counted and tapped.
        PlaylistTestSetup.layOut(wizard.getWindow().getDecorView());
        android.view.ViewGroup cards = wizard.findViewById(R.id.album_art_card_stack);
        // The stack is ready once it holds ten card views.
        ScreenText.waitFor(() -> cards.getChildCount() == 10);

        // Add moves on to the next card and puts the added track into the picks.
        ScreenText.tapRow(wizard.findViewById(R.id.add_track));
        ScreenText.waitFor(() -> "Gull Radio".equals(shownTrack(wizard)));
        // assertEquals on lists compares by position, so the added track has to come last, after
        // the tracks the builder already held.
        assertEquals(Arrays.asList("tra.301", "tra.305", "tra.308", "tra.302"),
                ContentItem.toIds(BuilderSessionManager.getInstance().getTracks()));

        // the buttons take one tap in 300 ms
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Skip also moves on to the next card, and queues the skipped track for the blacklist.
        ScreenText.tapRow(wizard.findViewById(R.id.remove_track));
        ScreenText.waitFor(() -> "Carrier Wave".equals(shownTrack(wizard)));

        shadowOf(wizard).clickMenuItem(R.id.menu_item_playlist_builder_wizard_list_mode);
        Intent list = shadowOf(wizard).getNextStartedActivity();
        // The swipe screen is ended before list mode is built from the intent it started.
        controller.pause().stop().destroy();
        PlaylistWizardListActivity listMode = Robolectric.buildActivity(PlaylistWizardListActivity.class, list).setup().get();
        RecyclerView rows = listMode.findViewById(R.id.content_recycler_recyclerView);
        ScreenText.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // List mode starts with Carrier Wave, the card the swipe screen showed when it was left.
        assertEquals("Carrier Wave", ((Track) ((com.zentevio.recycler.RecyclerAdapter<?>) rows.getAdapter()).getItem(0)).getName());

        // Skipped tracks are sent to the blacklist in the background. Asking for suggestions
        // before this queue empties could still return the skipped track.
        ScreenText.waitFor(() -> PendingTracksForBlacklist.getInstance().getTrackIds().isEmpty());
        AtomicReference<List<Track>> suggested = new AtomicReference<>();
        // Asks the service directly for suggestions seeded with tra.301 and capped at 20; the
        // callback stores the list so the test thread can wait for it.
        DependenciesManager.get().getServices().getTaggingService().getTrackSuggestions(Arrays.asList("tra.301"), new ArrayList<>(), 20,
                new com.zentevio.net.NetworkCallback<List<Track>>() {
                    @Override
                    public void onSuccess(List<Track> tracks) {
                        suggested.set(tracks);
                    }

                    // An error stores nothing, so suggested stays null.
                    @Override
                    public void onError(Exception exception) {
                    }
                });
        ScreenText.waitFor(() -> suggested.get() != null);
        // tra.303 is the skipped card's track, which the service must leave out of its
        // suggestions.
        assertFalse("the skipped track is on the blacklist", ContentItem.toIds(suggested.get()).contains("tra.303"));
        assertEquals(View.VISIBLE, listMode.findViewById(R.id.fragment_frame).getVisibility());
    }

    @Test
    public void closingTheWizardGivesBackTheAudioFocusThatItsSampleTook() throws InterruptedException {
        ActivityController<PlaylistWizardSwipeActivity> controller = Robolectric.buildActivity(PlaylistWizardSwipeActivity.class,
                openedWizard()).setup();
        AudioManager audio = (AudioManager) ApplicationProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The first card's sample asks for audio focus when it starts; the wait ends once a
        // request is recorded.
        ScreenText.waitFor(() -> shadowOf(audio).getLastAudioFocusRequest() != null);
        // Keeps the listener the sample registered, to compare it with the one given back.
        AudioManager.OnAudioFocusChangeListener sample = shadowOf(audio).getLastAudioFocusRequest().listener;

        // Ending the wizard's lifecycle must stop the sample and abandon focus with that same
        // listener object.
        controller.pause().stop().destroy();
        assertSame("the sample's audio focus is given back", sample, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
