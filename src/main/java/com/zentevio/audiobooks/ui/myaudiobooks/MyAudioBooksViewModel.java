/*
 * Loads the member's audiobook list from the repository on the io scheduler into LiveData. In
 * downloads mode, a book stays only if at least one of its bookmarks is in a chapter with complete
 * download status. removeBook only filters the list currently held, on the calling thread. It does
 * not touch the stored bookmarks, so a later getAudioBooks shows the book again while it still has
 * any.
 */
package com.zentevio.audiobooks.ui.myaudiobooks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zentevio.download.DownloadStatus;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import books.BookItem;
import books.BookmarkItem;
import common.MediaLibrary;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The member's audiobooks (the books that hold bookmarks); in downloads mode only those with a
 * bookmark in a downloaded chapter. A book removed (its last bookmark gone) leaves the list.
 */
public class MyAudioBooksViewModel extends ViewModel {

    private final MutableLiveData<List<BookItem>> books = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<List<BookItem>> getAudioBooks(boolean downloadsOnly) {
        // Each call starts a new load and returns the same LiveData. An error posts an empty list.
        disposables.add(Single.fromCallable(() -> load(downloadsOnly))
                .subscribeOn(Schedulers.io())
                .subscribe(books::postValue, error -> books.postValue(new ArrayList<>())));
        return books;
    }

    /**
     * Does nothing before the first load has posted a value. setValue requires the main thread,
     * unlike the postValue used by the loads.
     */
    public void removeBook(String bookId) {
        List<BookItem> current = books.getValue();
        if (current == null) {
            return;
        }
        List<BookItem> kept = new ArrayList<>();
        for (BookItem book : current) {
            if (!book.id.equals(bookId)) {
                kept.add(book);
            }
        }
        books.setValue(kept);
    }

    private static List<BookItem> load(boolean downloadsOnly) {
        List<BookItem> all = DependenciesManager.get().getAudiobooksRepository().getBooks();
        if (!downloadsOnly) {
            return all;
        }
        List<BookItem> downloaded = new ArrayList<>();
        for (BookItem book : all) {
            // Each book re-reads and re-parses the stored array through getBookmarks. break stops
            // at the first downloaded bookmark, so each book is added once, in getBooks' order.
            for (BookmarkItem bookmark : DependenciesManager.get().getAudiobooksRepository().getBookmarks(book.id)) {
                if (MediaLibrary.getStatus(bookmark.trackId) == DownloadStatus.DOWNLOADED_COMPLETE_STATUS) {
                    downloaded.add(book);
                    break;
                }
            }
        }
        return downloaded;
    }

    @Override
    protected void onCleared() {
        // Disposes loads still running so that they do not post after the view model is gone.
        disposables.clear();
    }
}
