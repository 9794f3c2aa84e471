package com.zentevio.recycler.adapter;

import com.zentevio.content.paging.ContentPage;

import java.util.List;

/**
 * A content adapter that loads its items a page at a time: subclasses fetch one page in loadPage
 * and hand it to the callback. A page shorter than the page size is the last one.
 */
public abstract class PagedContentAdapter<T> extends ContentAdapter<T> {

    /** Where loadPage hands its page, or its error. */
    public class LoadCallback {
        private final com.zentevio.recycler.ContentAdapter.PageCallback<T> callback;

        LoadCallback(com.zentevio.recycler.ContentAdapter.PageCallback<T> callback) {
            this.callback = callback;
        }

        public void onLoaded(ContentPage<T> page) {
            List<T> items = page.getItems();
            callback.onSuccess(items);
        }

        public void onError(Exception exception) {
            callback.onError(exception);
        }
    }

    private final com.zentevio.recycler.ContentAdapter<T> pager;

    protected PagedContentAdapter(int pageSize, ItemListener<T> itemListener) {
        super(itemListener);
        pager = new com.zentevio.recycler.ContentAdapter<T>(pageSize) {
            @Override
            protected void fetchPage(int offset, int count, PageCallback<T> callback) {
                loadPage(offset, count, new LoadCallback(callback));
            }
        };
        setContentLoader(pager);
    }

    /** Fetches numberOfItems items from offset and reports them to holder. */
    protected abstract void loadPage(int offset, int numberOfItems, LoadCallback holder);

    @Override
    public void load() {
        pager.loadContent();
    }

    @Override
    public void loadMore() {
        pager.loadMore();
    }

    @Override
    public void release() {
        pager.release();
    }
}
