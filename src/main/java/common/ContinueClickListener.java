/*
 * Chooses a mode from the constructor that built it: without an onboarding screen, a tap goes to
 * the car mode intro. With one, each selected playlist is fetched and downloaded in its own
 * coroutine on the shared scope. The screen then finishes without waiting for those downloads.
 */
package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.activity.OnboardingDownloadActivity;
import com.zentevio.activity.carmode.CarModeIntroActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.downloads.Downloader;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * A continue button's tap. The car mode intro's binder hands it to continueButtonOnClick() (stay in
 * car mode); the download onboarding's downloads each picked playlist (its tracks in the member's
 * library, fetched from the service) and goes on.
 */
public class ContinueClickListener implements View.OnClickListener {

    private final CarModeIntroActivity target;
    private final OnboardingDownloadActivity onboarding;

    public ContinueClickListener(ButterKnife.ViewBinder<?> binder, CarModeIntroActivity target) {
        this.target = target;
        this.onboarding = null;
    }

    public ContinueClickListener(OnboardingDownloadActivity onboarding) {
        this.target = null;
        this.onboarding = onboarding;
    }

    @Override
    public void onClick(View view) {
        // A null onboarding means the car mode constructor ran, and only that constructor sets
        // target.
        if (onboarding == null) {
            target.continueButtonOnClick();
            return;
        }
        Downloader downloader = DependenciesManager.get().getDownloader();
        for (Playlist playlist : onboarding.getSelectedPlaylists()) {
            // Each playlist gets its own coroutine on the IO dispatcher, so blockingFirst waits
            // off the main thread and one playlist's failed fetch leaves the others running.
            BuildersKt.launch(DependenciesManager.get().getCoroutineScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> {
                        List<Track> tracks;
                        try {
                            tracks = ServiceRegistry.getCachedPlaylistService().getPlaylistLibraryTracks(playlist.getId())
                                    .blockingFirst();
                        } catch (RuntimeException e) {
                            Logger.e("Downloads", "Tracks of playlist " + playlist.getId() + " not loaded", e);
                            return Unit.INSTANCE;
                        }
                        // Passing the coroutine's continuation lets downloadPlaylist suspend
                        // inside this coroutine.
                        return downloader.downloadPlaylist(playlist, tracks, continuation);
                    });
        }
        // Runs as soon as every launch is queued, before any download finishes.
        onboarding.finish();
    }
}
