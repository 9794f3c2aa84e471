/*
 * start() resets the downloads state as for a new process, signs in with the given credentials,
 * and only then builds the onboarding screen, so the screen is created for that member. The first
 * test toggles a playlist's pick, recreates the screen, continues, and checks the track files and
 * the stored playlist. The second signs in a member without playlists and taps the empty state's
 * action.
 */
package com.zentevio.activity;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zentevio.R;
import com.zentevio.downloads.DbPlaylist;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import downloads.DownloadPaths;

/**
 * The download onboarding (started by the carrier sign-in, for a result): it lists the member's playlists; Continue
 * is on only while one is picked and downloads the picked ones from the server replacement; a member without
 * playlists gets the empty state, whose action goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingDownloadActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private ActivityController<OnboardingDownloadActivity> start(String username, String password) throws Exception {
        DownloadsTestSetup.startNewProcess();
        server.signIn(username, password);
        return Robolectric.buildActivity(OnboardingDownloadActivity.class).setup();
    }

    /**
     * File.length() returns 0 for a missing file, so a track counts as downloaded only once a
     * non-empty file exists at its download path.
     */
    private static boolean downloaded(String trackId) {
        return new File(DownloadPaths.getTrackFilePath(trackId)).length() > 0;
    }

    @Test
    public void continueDownloadsThePickedPlaylist() throws Exception {
        ActivityController<OnboardingDownloadActivity> screen = start("ada@example.org", "harbour-lantern-7");
        OnboardingDownloadActivity activity = screen.get();
        Button continueButton = activity.findViewById(R.id.continue_button);
        assertNotNull(ScreenText.await(activity, "Loud Drafts"));
        // With nothing picked, Continue starts disabled.
        assertFalse(continueButton.isEnabled());

        // Each tap toggles the pick: the first enables Continue, the second disables it, and the
        // third (an odd count) leaves the playlist picked.
        ScreenText.tapRow(ScreenText.await(activity, "Ada's Mix"));
        assertTrue(continueButton.isEnabled());
        ScreenText.tapRow(ScreenText.await(activity, "Ada's Mix"));
        assertFalse(continueButton.isEnabled());
        ScreenText.tapRow(ScreenText.await(activity, "Ada's Mix"));

        // The pick outlives the screen's recreation (a rotation).
        activity = screen.recreate().get();
        continueButton = activity.findViewById(R.id.continue_button);
        assertNotNull(ScreenText.await(activity, "Ada's Mix"));
        assertTrue(continueButton.isEnabled());

        // Continue finishes the screen at once, while the downloads run afterwards, so the track
        // files are polled.
        continueButton.performClick();
        assertTrue(activity.isFinishing());
        ScreenText.waitFor(() -> downloaded("tra.301") && downloaded("tra.305") && downloaded("tra.308"));
        // Exactly one playlist, mp.801, is stored, and tra.309 has no file, so nothing beyond the
        // pick was fetched.
        List<DbPlaylist> stored = run((scope, c) -> DependenciesManager.get().getDownloadsDatabase().getAllPlaylists(c));
        assertEquals(1, stored.size());
        assertEquals("mp.801", stored.get(0).getId());
        assertFalse(downloaded("tra.309"));
    }

    @Test
    public void aMemberWithoutPlaylistsGetsTheEmptyStateWhichGoesOn() throws Exception {
        OnboardingDownloadActivity activity = start("cara@example.org", "basic-tier-3").get();
        // In the empty state, the row showing the download_onboarding text carries the action, and
        // tapping it finishes the screen.
        ScreenText.tapRow(ScreenText.await(activity, activity.getString(R.string.download_onboarding)));
        assertTrue(activity.isFinishing());
    }
}
