package com.zentevio.recycler.contentloader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import paging.ApiResponse;
import schedulers.AppSchedulers;

/**
 * Loads a list page by page: each loadMore() asks the subclass for the page at the current offset,
 * hands its items to the load listener (the first page as loaded, the next ones as appended) and
 * moves the offset on, until the list's total is reached.
 */
public abstract class PagedContentLoader<T> implements ContentLoader {

    private final int pageSize;
    private final LoadListener loadListener;
    private final List<StateListener> stateListeners = new ArrayList<>();

    private int offset;
    /** The whole list's size as the last page told it; -1 until a page arrives. */
    private int totalCount = -1;
    /** Whether a page came since the last reset: the first page is always asked for. */
    private boolean pageLoaded;
    private boolean loading;
    private Disposable request;

    protected PagedContentLoader(int pageSize, LoadListener loadListener) {
        this.pageSize = pageSize;
        this.loadListener = loadListener == null ? LoadListener.NO_OP_LISTENER : loadListener;
    }

    /** The page of at most pageSize items from offset on. */
    protected abstract Observable<? extends ApiResponse<List<T>>> createRequestObservable(int pageSize, int offset);

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void loadMore() {
        if (loading || (pageLoaded && !hasMore())) {
            return;
        }
        loading = true;
        final boolean firstPage = offset == 0;
        for (StateListener listener : stateListeners) {
            listener.onLoading();
        }
        loadListener.onLoadStarted();
        request = createRequestObservable(pageSize, offset)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(page -> onPageLoaded(page, firstPage), this::onLoadFailed, this::onLoadCompleted);
    }

    private void onPageLoaded(ApiResponse<List<T>> page, boolean firstPage) {
        final List<T> items = page.getData() == null ? new ArrayList<T>() : page.getData();
        offset += items.size();
        pageLoaded = true;
        totalCount = page.getTotalCount();
        if (firstPage) {
            loadListener.onDataLoaded(items);
        } else {
            loadListener.onDataAppended(items);
        }
        for (StateListener listener : stateListeners) {
            if (firstPage) {
                listener.onContentReady();
            } else {
                listener.onContentUpdated();
            }
        }
    }

    private void onLoadFailed(Throwable error) {
        loading = false;
        for (StateListener listener : stateListeners) {
            listener.onError();
        }
        loadListener.onLoadFinished();
    }

    private void onLoadCompleted() {
        loading = false;
        loadListener.onLoadFinished();
    }

    @Override
    public void addListener(StateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public int getOffset() {
        return offset;
    }

    /** Drops what was loaded and loads the list again from its start. */
    @Override
    public void reset() {
        cancel();
        offset = 0;
        totalCount = -1;
        pageLoaded = false;
        loadMore();
    }

    @Override
    public void cancel() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        loading = false;
    }

    @Override
    public void refresh() {
        reset();
    }

    @Override
    public boolean hasMore() {
        return totalCount < 0 || offset < totalCount;
    }
}
