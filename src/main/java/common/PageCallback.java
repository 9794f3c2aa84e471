package common;

/**
 * The callback that a list screen's fetchPage answers: it hands the page (or the error) on to the
 * adapter's own callback.
 */
public class PageCallback<T> extends LoadCallback<PageResult<T>> {

    private final ContentAdapterBase<?> adapter;
    private final LoadCallback<PageResult<T>> callback;

    public PageCallback(ContentAdapterBase<?> adapter, LoadCallback<PageResult<T>> callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /** The adapter whose page this is. */
    public ContentAdapterBase<?> getAdapter() {
        return adapter;
    }

    @Override
    public void onSuccess(PageResult<T> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
