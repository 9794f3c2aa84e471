/*
 * Defines paged loading for a recycler list. loadMore fetches the next page, getOffset reports how
 * far loading has advanced, and isLoading and hasMore describe whether more requests make sense.
 * reset, cancel and refresh act on the loader's state. StateListener receives error, loading,
 * ready and updated events. EMPTY_LOADER implements every operation as a no-op. LoadListener is a
 * separate set of callbacks for load start, loaded or appended data and load end, with a shared
 * no-op instance.
 */
package com.zentevio.recycler.contentloader;

import java.util.List;

public interface ContentLoader {

    enum OffsetIncrementType {
        PAGE_SIZE,

        DATA_SIZE
    }

    /**
     * Empty no-operation loader that always has more pages to load.
     */
    ContentLoader EMPTY_LOADER = new ContentLoader() {
        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public void loadMore() {
        }

        @Override
        public void addListener(StateListener listener) {
        }

        @Override
        public int getOffset() {
            // An offset of 0 with isLoading false makes ContentRecyclerLayout.start call loadMore
            // each time, which does nothing here.
            return 0;
        }

        @Override
        public void reset() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public boolean hasMore() {
            return true;
        }
    };

    boolean isLoading();

    void loadMore();

    void addListener(StateListener listener);

    int getOffset();

    void reset();

    void cancel();

    void refresh();

    boolean hasMore();

    interface StateListener {
        void onError();

        void onLoading();

        void onContentReady();

        void onContentUpdated();

        /**
         * onContentReady is left abstract, so subclasses must implement it and may override only
         * the other events they need.
         */
        abstract class StateListenerAdapter implements StateListener {
            @Override
            public void onError() {
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onContentUpdated() {
            }
        }
    }

    interface LoadListener {
        void onLoadStarted();
        void onDataLoaded(List data);
        void onDataAppended(List data);
        void onLoadFinished();

        /**
         * Shared instance for callers that need no load callbacks.
         */
        LoadListener NO_OP_LISTENER = new LoadListener() {
            @Override
            public void onLoadStarted() {

            }
            @Override
            public void onDataLoaded(List data) {

            }
            @Override
            public void onDataAppended(List data) {

            }
            @Override
            public void onLoadFinished() {

            }
        };
    }
}
