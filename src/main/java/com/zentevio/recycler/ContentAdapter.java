package com.zentevio.recycler;

import com.zentevio.recycler.contentloader.ContentLoader;

import common.LoadCallback;
import common.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a content list page by page for its recycler adapter. Subclasses fetch one page from the
 * service; this keeps the offset, whether more pages follow, the loading flag, and tells the
 * state listeners (the list's layout) and the load listener (the recycler adapter) what happened.
 * A page shorter than the page size is the last one.
 */
public abstract class ContentAdapter<T> implements ContentLoader {

    /** Where a page fetch reports back. */
    public interface PageCallback<T> {
        void onSuccess(List<T> page);

        void onError(Exception e);
    }

    private final int pageSize;
    private final List<StateListener> stateListeners = new ArrayList<>();
    private LoadListener loadListener = LoadListener.NO_OP_LISTENER;
    private int offset;
    private boolean loading;
    private boolean hasMore = true;
    private int generation;

    protected ContentAdapter(int pageSize) {
        this.pageSize = pageSize;
    }

    protected ContentAdapter() {
        this(20);
    }

    /** Fetches count items starting at offset and reports to callback. */
    protected abstract void fetchPage(int offset, int count, PageCallback<T> callback);

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener == null ? LoadListener.NO_OP_LISTENER : loadListener;
    }

    @Override
    public void addListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /** Loads the first page, dropping whatever was loaded before. */
    public void loadContent() {
        reset();
        loadMore();
    }

    public void load() {
        loadContent();
    }

    @Override
    public void refresh() {
        loadContent();
    }

    /** Stops listening and drops any answer still on its way. */
    public void release() {
        cancel();
        stateListeners.clear();
        loadListener = LoadListener.NO_OP_LISTENER;
    }

    @Override
    public void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final int requestOffset = offset;
        final int requestGeneration = generation;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onLoading();
        }
        loadListener.onLoadStarted();
        fetchPage(requestOffset, pageSize, new PageCallback<T>() {
            @Override
            public void onSuccess(List<T> page) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                hasMore = page.size() >= pageSize;
                offset = requestOffset + page.size();
                if (requestOffset == 0) {
                    loadListener.onDataLoaded(page);
                } else {
                    loadListener.onDataAppended(page);
                }
                loadListener.onLoadFinished();
                boolean empty = requestOffset == 0 && page.isEmpty();
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    if (empty) {
                        listener.onContentUpdated();
                    } else {
                        listener.onContentReady();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                loadListener.onLoadFinished();
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void reset() {
        generation++;
        offset = 0;
        loading = false;
        hasMore = true;
    }

    @Override
    public void cancel() {
        generation++;
        loading = false;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** The page callback as the LoadCallback of a ContentManager load: the page's items, or its error. */
    protected static <T> LoadCallback<PageResult<T>> pageAnswer(final PageCallback<T> callback) {
        return new LoadCallback<PageResult<T>>() {
            @Override
            public void onSuccess(PageResult<T> result) {
                callback.onSuccess(result.getItems());
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }
}
