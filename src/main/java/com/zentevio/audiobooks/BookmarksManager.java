package com.zentevio.audiobooks;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.audiobooks.reporting.AudiobookScreenTap;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.core.Single;

import tracking.TapEvent;

/**
 * The player's audiobook bookmark: saves where the playing audiobook chapter is now as the
 * audiobook's saved position (AudiobookManager), where its next play resumes, and as a bookmark
 * of the book (my audiobooks, the book's bookmarks).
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
            long position = DependenciesManager.get().getPlayer().getTrackProgressMilis();
            DependenciesManager.get().getAudiobookManager().savePlaybackPosition(track.albumId, track.trackId, position);
            DependenciesManager.get().getAudiobooksRepository().addBookmark(track.albumId, track.albumName,
                    track.artistName, track.trackId, track.trackName, position);
            return true;
        });
    }
}
