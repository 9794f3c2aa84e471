package com.zentevio.recycler.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

/**
 * A list's recycler adapter that loads its own items: the screen sets it on its list and asks it
 * to load; each row is made by the screen's item listener. After each load it tells the list
 * that its content changed, so the list shows it.
 */
public abstract class ContentAdapter<T> extends RecyclerAdapter<T> {

    /** Makes the list's rows; the rows report taps to it. */
    public interface ItemListener<T> {
        ContentViewHolder<T> createViewHolder(ViewGroup parent);
    }

    protected final ItemListener<T> itemListener;
    private ContentChangeListener contentChangeListener;

    protected ContentAdapter(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    /** Loads the first page, dropping what was loaded before. */
    public abstract void load();

    /** Loads the next page, when there is one and none is loading. */
    public abstract void loadMore();

    /** Stops loading; an answer still on its way is dropped. */
    public abstract void release();

    @Override
    public void setListener(ContentChangeListener contentChangeListener) {
        super.setListener(contentChangeListener);
        this.contentChangeListener = contentChangeListener;
    }

    @Override
    public void onLoadFinished() {
        if (contentChangeListener != null) {
            contentChangeListener.onContentChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemListener.createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder<T>) holder).bindItem(getItem(position));
    }
}
