package com.zentevio.hires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.debug.settings.PlaybackDebugSettingsActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The hi-res debug screen, opened from the playback debug settings (which nothing opens): a search lists tracks with
 * their formats, a tapped track plays and the header follows it with the stream the player chose, and a row's album item lists
 * the album's tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugHiResActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void searchesPlaysATrackAndShowsItsStreamThenListsItsAlbum() throws Exception {
        PlaybackDebugSettingsActivity settings = Robolectric.buildActivity(PlaybackDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsRoute.shownRow(settings, "Hi-Res Debug screen").performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugHiResActivity.class.getName(), opened.getComponent().getClassName());
        DebugHiResActivity screen = Robolectric.buildActivity(DebugHiResActivity.class, opened).setup().get();
        assertEquals("No track name", ((TextView) screen.findViewById(R.id.tv_track_name)).getText().toString());
        assertEquals("No track media", ((TextView) screen.findViewById(R.id.tv_track_media)).getText().toString());

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("Lantern");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        android.view.View row = ScreenText.await(screen, "Lantern Street");
        // the catalog lists its tracks as WAV at 128 kbit/s
        assertEquals(java.util.Arrays.asList("Lantern Street", "WAV/128"), ScreenText.texts((android.view.View) row.getParent()));

        ScreenText.tapRow(row);
        PlayerController player = DependenciesManager.get().getPlayer();
        ScreenText.waitFor(() -> player.getCurrentTrack() != null && "tra.301".equals(player.getCurrentTrack().trackId)
                && player.getTrackFormat(screen) != null);
        // the open screen's header follows the player's state broadcasts: the playing track and the stream the player
        // asked for (a listed track that carries no stream address plays AAC at the streaming quality: 192 kbit/s unset)
        TextView header = screen.findViewById(R.id.tv_track_name);
        TextView media = screen.findViewById(R.id.tv_track_media);
        ScreenText.waitFor(() -> "AAC/192".equals(media.getText().toString()));
        assertEquals("Lantern Street", header.getText().toString());

        // the row's context item asks for the album's tracks by the row's position (as its order)
        screen.onContextItemSelected(new RoboMenuItem(DebugTrackItemViewHolder.albumTracksMenuId) {
            @Override
            public int getOrder() {
                return 0;
            }
        });
        assertNotNull(ScreenText.await(screen, "Gull Radio"));
    }
}
