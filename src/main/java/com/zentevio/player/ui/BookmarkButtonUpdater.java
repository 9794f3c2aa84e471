/*
 * Keeps one bookmark button in step with the player's current track. Each update call stores the
 * screen used for tap reporting, then shows and enables the button only when the current track is
 * an audiobook chapter, and hides it otherwise. A click reports a tap against the stored screen
 * and saves a bookmark. On a true result it shows a short snackbar anchored to the button. Both
 * visibility changes first dismiss that snackbar if one was created.
 */
package com.zentevio.player.ui;

import errors.ErrorHandlers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.audiobooks.reporting.AudiobookScreenTap;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uiutils.SnackbarBuilder;

public class BookmarkButtonUpdater {

    private final View bookmarkButton;

    private Snackbar bookmarkSaveSnackBar;
    /**
     * Starts as UNKNOWN so a click before the first update still reports a non-null screen.
     */
    private Screen screen = Screen.UNKNOWN;

    public BookmarkButtonUpdater(View bookmarkButton) {
        this.bookmarkButton = bookmarkButton;
        // The listener is bound once here, so the button reacts to clicks even before update has
        // been called.
        this.bookmarkButton.setOnClickListener(this::onBookmarkClick);
    }

    private void enableBookmarkButton() {
        if (bookmarkSaveSnackBar != null) {
            bookmarkSaveSnackBar.dismiss();
        }
        bookmarkButton.setEnabled(true);
        bookmarkButton.setVisibility(View.VISIBLE);
    }

    private void onBookmarkClick(View view) {
        DependenciesManager.get().getBookmarksManager().reportScreenTap(screen, AudiobookScreenTap.NEW_BOOKMARK);
        // The save runs on the io scheduler and the result arrives on the main thread, because the
        // snackbar touches views; errors only go to the log handler.
        DependenciesManager.get().getBookmarksManager().saveBookmark()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onBookmarkSaved, ErrorHandlers.logErrors());
    }

    private void onBookmarkSaved(boolean result) {
        // A false result shows nothing.
        if (result) {
            // The reference is kept so a later hide or enable can dismiss a snackbar that is still
            // showing.
            bookmarkSaveSnackBar = new SnackbarBuilder(bookmarkButton.getContext())
                    .view(bookmarkButton)
                    .message(2132017259)
                    .shortDuration(true)
                    .build();
            bookmarkSaveSnackBar.show();
        }
    }

    private void removeBookmarkButton() {
        if (bookmarkSaveSnackBar != null) {
            bookmarkSaveSnackBar.dismiss();
        }
        bookmarkButton.setVisibility(View.GONE);
    }

    private boolean shouldShowBookmarkButton() {
        PlayerTrack currentTrack = DependenciesManager.get().getPlayer().getCurrentTrack();
        // A null track, with nothing loaded, counts as not showing the button.
        return currentTrack != null && currentTrack.isAudiobookChapter();
    }

    public void update(Screen screen) {
        this.screen = screen;
        if (shouldShowBookmarkButton()) {
            enableBookmarkButton();
        } else {
            removeBookmarkButton();
        }
    }
}
