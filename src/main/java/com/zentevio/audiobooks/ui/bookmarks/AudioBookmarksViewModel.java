/*
 * Loads one book's bookmarks on the io scheduler into LiveData; in downloads mode, only bookmarks
 * whose chapter has complete download status are kept. getBookmarks stores the book id and mode
 * and then loads. deleteBookmark removes the bookmark on io and reloads with the stored values,
 * whether or not the delete succeeded. onCleared drops the work that is still pending.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zentevio.download.DownloadStatus;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import books.BookmarkItem;
import common.MediaLibrary;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** One audiobook's bookmarks, newest first (in downloads mode those in downloaded chapters). */
public class AudioBookmarksViewModel extends ViewModel {

    private final MutableLiveData<List<BookmarkItem>> bookmarks = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by getBookmarks and read by load(). If deleteBookmark runs before any getBookmarks, it
     * reloads with a null id, which matches no stored bookmark and gives an empty list.
     */
    private String bookId;
    private boolean downloadsOnly;

    public LiveData<List<BookmarkItem>> getBookmarks(String bookId, boolean downloadsOnly) {
        this.bookId = bookId;
        this.downloadsOnly = downloadsOnly;
        load();
        return bookmarks;
    }

    public void deleteBookmark(BookmarkItem item) {
        disposables.add(Single.fromCallable(() -> {
            DependenciesManager.get().getAudiobooksRepository().deleteBookmark(item.id);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> load(), error -> load()));
    }

    private void load() {
        // Copied into locals so that a later getBookmarks call during this background load does
        // not change which book and mode this load filters.
        String id = bookId;
        boolean downloads = downloadsOnly;
        // postValue because the callable runs off the main thread. On error, an empty list is
        // posted instead of keeping the previous value.
        disposables.add(Single.fromCallable(() -> {
            List<BookmarkItem> items = new ArrayList<>();
            for (BookmarkItem item : DependenciesManager.get().getAudiobooksRepository().getBookmarks(id)) {
                if (!downloads || MediaLibrary.getStatus(item.trackId) == DownloadStatus.DOWNLOADED_COMPLETE_STATUS) {
                    items.add(item);
                }
            }
            return items;
        }).subscribeOn(Schedulers.io()).subscribe(bookmarks::postValue, error -> bookmarks.postValue(new ArrayList<>())));
    }

    @Override
    protected void onCleared() {
        // Disposes pending loads and deletes so that nothing posts after the view model is gone.
        disposables.clear();
    }
}
