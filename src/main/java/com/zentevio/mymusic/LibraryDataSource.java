package com.zentevio.mymusic;

import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.RecyclerAdapter;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * A my music list's data source: the pages that its loader fetches (from the member's library on
 * the service, or from the downloads), handed to the list on the main thread.
 */
public class LibraryDataSource<T> extends ContentAdapter<T> {

    /** The page of count items from offset. */
    public interface PageLoader<T> {
        Single<List<T>> load(int offset, int count);
    }

    private final PageLoader<T> loader;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LibraryDataSource(int pageSize, RecyclerAdapter presenter, PageLoader<T> loader) {
        super(pageSize);
        this.loader = loader;
        setLoadListener(presenter);
    }

    @Override
    protected void fetchPage(int offset, int count, PageCallback<T> callback) {
        disposables.add(loader.load(offset, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess,
                        error -> callback.onError(error instanceof Exception ? (Exception) error : new Exception(error))));
    }

    @Override
    public void release() {
        disposables.clear();
        super.release();
    }
}
