package com.zentevio.audiobooks;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.audiobooks.reporting.AudiobookScreenTap;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.core.Single;

import tracking.TapEvent;

/**
 * The player's audiobook bookmark: saves where the playing audiobook chapter is now as the
 * audiobook's saved position (AudiobookManager), where its next play resumes.
 */
public class BookmarksManager {

    public void reportScreenTap(Screen screen, AudiobookScreenTap tap) {
        DependenciesManager.get().getEventReporter().report(new TapEvent(screen, tap.name));
    }

    /** True once saved; false while no audiobook chapter plays. */
    public Single<Boolean> saveBookmark() {
        return Single.fromCallable(() -> {
            PlayerTrack track = DependenciesManager.get().getPlayer().getCurrentTrack();
            if (track == null || !track.isAudiobookChapter()) {
                return false;
            }
            DependenciesManager.get().getAudiobookManager().savePlaybackPosition(track.albumId, track.trackId,
                    DependenciesManager.get().getPlayer().getTrackProgressMilis());
            return true;
        });
    }
}
