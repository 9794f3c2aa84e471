package common;

import com.zentevio.content.ContentItem;

import java.util.List;

/**
 * Hands a search screen's earlier searches, already read, to the load that asked for them.
 */
public class SuggestionsLoadedTask implements Runnable {

    private final LoadCallback callback;
    private final List<ContentItem> items;

    public SuggestionsLoadedTask(ContentAdapterBase<?> adapter, LoadCallback callback, List<ContentItem> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        callback.onSuccess(new PageResult<>(items, items.size()));
    }
}
