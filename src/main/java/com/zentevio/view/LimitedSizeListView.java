package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A short row or column of content items laid out as plain child views, one per item of the data
 * set by setData; populate (or refresh) builds them. Each item view carries its item and reports
 * taps to onClick, where subclasses read it back with getItem.
 */
public abstract class LimitedSizeListView<T extends ContentItem> extends LinearLayout implements View.OnClickListener {

    protected List<T> data = new ArrayList<>();

    /** The most items the row shows (populate leaves the rest out); no limit unless a row sets one. */
    public int maxSize = Integer.MAX_VALUE;

    public LimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps a copy of the items; the views change on the next populate or refresh. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    /** Builds one view per item, replacing the views shown. */
    public void populate() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < data.size() && position < maxSize; position++) {
            T item = data.get(position);
            View itemView = inflater.inflate(getListItemLayoutResId(), this, false);
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            bindItem(itemView, item, position);
            addView(itemView);
        }
    }

    public void refresh() {
        populate();
    }

    /** The item an item view shows; null for any other view. */
    @SuppressWarnings("unchecked")
    public T getItem(View view) {
        Object tag = view.getTag();
        return tag != null && data.contains(tag) ? (T) tag : null;
    }

    public T getItemForView(View view) {
        return getItem(view);
    }

    protected abstract void bindItem(View listItemView, T item, int position);

    protected abstract int getListItemLayoutResId();

    protected abstract boolean isScrollable();
}
