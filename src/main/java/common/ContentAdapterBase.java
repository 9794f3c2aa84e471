package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged adapter of a list screen's ListView. It loads the content a page at a time
 * (fetchPage, with the offset and the page size), shows the screen's rows above the content and
 * one row per item (the ContentView that getContentAction gives), routes a tap on an item to
 * onContentClicked, and asks for the next page when the last row is shown while more pages are
 * there. When a load leaves the list empty it tells the screen (showPlaceholder); when content
 * arrives, onLoadComplete.
 *
 * The list screens were written under several names for the same hooks; each default hands on
 * to the next name, so a subclass overrides whichever one it knows:
 * fetchPage, loadPage, loadItems (a page); getContentAction, createItemView, createItemRow,
 * getItemContentView (a row); onContentClicked, onItemClicked, openItem, onItemSelected (a tap);
 * addHeaderItem, addItem (adding a row).
 */
public abstract class ContentAdapterBase<T extends ContentItem> extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int DEFAULT_PAGE_SIZE = 20;

    private Context context;
    private ContentSort<T> listener;
    private final String filterKey;
    private final boolean flag;
    private final List<T> content = new ArrayList<>();
    private final List<ClickableListItem> rows = new ArrayList<>();
    private ListView listView;
    private int totalCount = -1;
    private boolean loadedOnce;
    private boolean exhausted;
    private boolean lastPageIn;
    private boolean loading;
    private boolean sortable = true;
    private boolean inLibrary;
    private int generation;

    public ContentAdapterBase(Activity activity, ContentSort<T> listener, String filterKey, boolean flag) {
        this.context = activity;
        this.listener = listener;
        this.filterKey = filterKey;
        this.flag = flag;
    }

    // ---- pages

    /** Asks for count items from offset; the answer goes to callback. */
    public void fetchPage(int offset, int count, LoadCallback<PageResult<T>> callback) {
        loadPage(offset, count, callback);
    }

    public void loadPage(int offset, int count, LoadCallback<PageResult<T>> callback) {
        loadItems(offset, count, callback);
    }

    public void loadItems(int offset, int count, LoadCallback callback) {
        callback.onSuccess(new PageResult<T>(new ArrayList<T>(), 0));
    }

    public int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    /** Whether the list loads further pages at all. */
    public boolean isPagingEnabled() {
        return true;
    }

    /** Whether a further page is there to load. */
    public boolean hasMorePages() {
        return isPagingEnabled() && !exhausted && (!loadedOnce || content.size() < getTotalCount());
    }

    public boolean hasMoreItems() {
        return hasMorePages();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Loads the next page, unless one is loading or the last page is in (an empty one, or one shorter
     * than asked). The first page is always asked for.
     */
    public void loadMore() {
        if (loading || lastPageIn || (loadedOnce && !hasMorePages())) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadStarted();
        }
        fetchPage(content.size(), getPageSize(), new PageLoad(generation, getPageSize()));
    }

    private class PageLoad extends LoadCallback<PageResult<T>> {
        private final int loadGeneration;
        private final int asked;

        PageLoad(int loadGeneration, int asked) {
            this.loadGeneration = loadGeneration;
            this.asked = asked;
        }

        @Override
        public void onSuccess(PageResult<T> result) {
            if (loadGeneration != generation) {
                return;
            }
            loading = false;
            loadedOnce = true;
            List<T> items = result == null ? null : result.getItems();
            if (items == null || items.isEmpty()) {
                exhausted = true;
            } else {
                content.addAll(items);
                totalCount = Math.max(result.getTotalCount(), content.size());
                // a page shorter than asked is the last one (lists whose load answers one whole page,
                // such as a member's charts, would otherwise add that page again at the list's end)
                lastPageIn = items.size() < asked;
            }
            onPageLoaded();
        }

        @Override
        public void onFailure(Exception error) {
            if (loadGeneration != generation) {
                return;
            }
            loading = false;
            loadedOnce = true;
            exhausted = true;
            onPageLoaded();
        }
    }

    private void onPageLoaded() {
        rebuildRows();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLoadFinished();
            if (content.isEmpty()) {
                onListEmpty();
                listener.showPlaceholder();
            } else {
                listener.onLoadComplete();
            }
        }
    }

    /** The list came back empty. */
    protected void onListEmpty() {
    }

    /** Shows the content again (after a change to it), with the given context for its rows. */
    public void refresh(Context context) {
        if (context != null) {
            this.context = context;
        }
        rebuildRows();
        notifyDataSetChanged();
    }

    /** Shows the content again after items were removed or changed. */
    public void update() {
        rebuildRows();
        notifyDataSetChanged();
    }

    public void refreshState() {
        update();
    }

    public void notifyChanged(Context context) {
        refresh(context);
    }

    /** Empties the list; the next loadMore starts again at the first page. */
    public void reset() {
        generation++;
        content.clear();
        rows.clear();
        totalCount = -1;
        loadedOnce = false;
        exhausted = false;
        lastPageIn = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void clearFilter() {
        reset();
    }

    public boolean matchesFilter(String key) {
        return key == null ? filterKey == null : key.equals(filterKey);
    }

    public boolean isFiltered() {
        return filterKey != null;
    }

    // ---- rows

    /** The row of one item: its ContentView, and a tap that goes to onContentClicked. */
    public ContentView getContentAction(T item, int position) {
        return createItemView(item, position);
    }

    public ContentView createItemView(T item, int position) {
        return createItemRow(item, position);
    }

    public ContentView createItemRow(T item, int position) {
        return getItemContentView(item, position);
    }

    public ContentView getItemContentView(ContentItem item, int position) {
        return ContentView.DEFAULT;
    }

    public void onContentClicked(T item, int position) {
        onItemClicked(item, position);
    }

    public void onItemClicked(T item, int position) {
        openItem(item, position);
    }

    public void openItem(T item, int position) {
        onItemSelected(item, position);
    }

    public void onItemSelected(ContentItem item, int position) {
    }

    protected ClickableListItem createAdapterItem(T item, int position) {
        ContentView view = getContentAction(item, position);
        return new ContentRow(view == null ? ContentView.EMPTY : view, item, position);
    }

    protected void addHeaderItem(List<ClickableListItem> list, ClickableListItem row, T item) {
        addItem(list, row, item);
    }

    protected void addItem(List<ClickableListItem> list, ClickableListItem row, T item) {
        list.add(row);
    }

    protected boolean isSectionHeaderEnabled() {
        return true;
    }

    private void rebuildRows() {
        rows.clear();
        List<ClickableListItem> top = listener == null ? null : listener.getSortOptions();
        if (top != null) {
            rows.addAll(top);
        }
        for (int i = 0; i < content.size(); i++) {
            T item = content.get(i);
            ClickableListItem row = createAdapterItem(item, i);
            if (row != null) {
                addHeaderItem(rows, row, item);
            }
        }
    }

    /** The row of a content item. */
    private class ContentRow extends ClickableListItem {
        private final ContentView view;
        private final T item;
        private final int position;

        ContentRow(ContentView view, T item, int position) {
            super(item.getName());
            this.view = view;
            this.item = item;
            this.position = position;
        }

        @Override
        public View getView(Context context, int index, View convertView) {
            return view.getView(context, item, convertView);
        }

        @Override
        public boolean isClickable() {
            return view.isClickable();
        }

        @Override
        public void onClick(View v) {
            onContentClicked(item, position);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ClickableListItem getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return rows.get(position).isClickable();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context viewContext = context != null ? context : parent.getContext();
        View view = rows.get(position).getView(viewContext, position, convertView);
        if (position == rows.size() - 1 && hasMorePages()) {
            loadMore();
        }
        return view;
    }

    /** Shows this adapter in the list and routes the list's taps and long taps to the rows. */
    public void setListView(ListView listView) {
        this.listView = listView;
        if (listView != null) {
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                int index = position - listView.getHeaderViewsCount();
                return index >= 0 && index < rows.size() && rows.get(index) instanceof ContentAdapterBase.ContentRow
                        && ((ContentAdapterBase<?>.ContentRow) rows.get(index)).view.onLongClick(view);
            });
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - (listView == null ? 0 : listView.getHeaderViewsCount());
        if (index >= 0 && index < rows.size() && rows.get(index).isClickable()) {
            rows.get(index).onClick(view);
        }
    }

    // ---- content

    public List<T> getItems() {
        return content;
    }

    public int getContentCount() {
        return content.size();
    }

    public int getItemCount() {
        return content.size();
    }

    public int getSize() {
        return content.size();
    }

    /** The number of items of the whole list, as the last page told it. */
    public int getTotalCount() {
        return Math.max(totalCount, content.size());
    }

    public int getItemTotal() {
        return getTotalCount();
    }

    public int getColumnCount() {
        return 1;
    }

    public int invalidateAdapter() {
        return getColumnCount();
    }

    public List<String> getContentIds() {
        return ContentItem.toIds(content);
    }

    public List<String> getItemIds() {
        return getContentIds();
    }

    public boolean contains(String id) {
        return ContentItem.indexOf(content, id) >= 0;
    }

    @Override
    public boolean isEmpty() {
        return content.isEmpty();
    }

    public void add(T item) {
        addItem(item);
    }

    public void addItem(T item) {
        content.add(item);
        totalCount = Math.max(totalCount, 0) + 1;
        update();
    }

    public boolean remove(ContentItem item) {
        return removeItem(item);
    }

    /** Puts item in place of the item with its id (a changed copy of it), if the list holds one. */
    @SuppressWarnings("unchecked")
    public boolean updateItem(ContentItem item) {
        int index = item == null ? -1 : ContentItem.indexOf(content, item.getId());
        if (index < 0) {
            return false;
        }
        content.set(index, (T) item);
        update();
        return true;
    }

    public boolean removeItem(ContentItem item) {
        int index = item == null ? -1 : ContentItem.indexOf(content, item.getId());
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public void remove(int index) {
        removeAt(index);
    }

    public void removeItemAt(int index) {
        removeAt(index);
    }

    public void removeAt(int index) {
        if (index >= 0 && index < content.size()) {
            content.remove(index);
            if (totalCount > 0) {
                totalCount--;
            }
            update();
        }
    }

    // ---- screen

    public void setListener(ContentSort<T> listener) {
        this.listener = listener;
        update();
    }

    public ContentSort<T> getListener() {
        return listener;
    }

    public void bindActivity(BaseActivity activity) {
        this.context = activity;
    }

    public Context getContext() {
        return context;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public boolean isSearchEnabled() {
        return flag;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setInLibrary(boolean inLibrary) {
        this.inLibrary = inLibrary;
    }

    public boolean isInLibrary() {
        return inLibrary;
    }

    /** An empty list: the content is dropped and no further page is asked for. */
    public void setEmpty(boolean empty) {
        if (empty) {
            content.clear();
            totalCount = 0;
            loadedOnce = true;
            exhausted = true;
            update();
        }
    }
}
