package com.zentevio.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.recycler.contentloader.ContentLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A content list's recycler adapter. It shows the items its loader delivers (as the loader's
 * LoadListener), tells the list's layout when a load leaves it without items, and hands a tapped
 * row's item to the screen's listener. Subclasses create and bind the rows.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ContentLoader.LoadListener {

    /** What a screen does with a tapped row. */
    public interface ContentRecyclerAdapterListener<T> {
        void onItemClick(int position, T item);
    }

    /** The layout's hook: the adapter's content changed and left it empty. */
    public interface ContentChangeListener {
        void onContentChanged();
    }

    protected final List<T> items = new ArrayList<>();
    protected ContentRecyclerAdapterListener<T> listener;
    private ContentChangeListener contentChangeListener;
    private ContentLoader contentLoader = ContentLoader.EMPTY_LOADER;

    public void setListener(ContentRecyclerAdapterListener<T> listener) {
        this.listener = listener;
    }

    public void setListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    /** Takes the loader's data from now on, when the loader is a ContentAdapter. */
    @SuppressWarnings("unchecked")
    public void setContentLoader(ContentLoader contentLoader) {
        this.contentLoader = contentLoader;
        if (contentLoader instanceof ContentAdapter) {
            ((ContentAdapter<T>) contentLoader).setLoadListener(this);
        }
    }

    public ContentLoader getContentLoader() {
        return contentLoader;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /** The view type of the header rows (getItemViewType); the items' rows are of type 0. */
    protected static final int TYPE_HEADER = 1;

    /** The rows above the items (a list's header); the items' rows follow them. */
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size();
    }

    /** Reports the item of the row at position to the screen's listener. */
    public void onItemClick(int position) {
        int index = position - getHeaderCount();
        if (listener != null && index >= 0 && index < items.size()) {
            listener.onItemClick(index, items.get(index));
        }
    }

    @Override
    public void onLoadStarted() {
    }

    /** Replaces the items with a first page. */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(List data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
        notifyIfEmpty();
    }

    /** Adds a further page below the items shown. */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataAppended(List data) {
        int start = getItemCount();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
        notifyIfEmpty();
    }

    @Override
    public void onLoadFinished() {
    }

    private void notifyIfEmpty() {
        if (items.isEmpty() && contentChangeListener != null) {
            contentChangeListener.onContentChanged();
        }
    }

    /** Takes the content item with this id off the list (it left the library or the downloads). */
    public void removeItem(String id) {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item instanceof com.zentevio.content.ContentItem && id.equals(((com.zentevio.content.ContentItem) item).getId())) {
                items.remove(i);
                notifyItemRemoved(i + getHeaderCount());
                return;
            }
        }
    }
}
