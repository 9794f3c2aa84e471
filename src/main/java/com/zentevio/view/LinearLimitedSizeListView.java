/*
 * Shows at most visibleCount entries of an item list as child views stacked vertically with a
 * subtle divider between them, leaving layout choice, binding and clickability to subclasses.
 * setData only replaces the backing list. setupViews clears every child and inflates one child per
 * item, up to min(visibleCount, list size). addItem and removeItem rebuild using the last
 * visibleCount, while updateItem rebinds only the matching child in place. Clickable children
 * carry their list position as a tag, so getItem can map a view back to its item.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevio.R;

import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.ContentItem;

public abstract class LinearLimitedSizeListView<T extends ContentItem> extends LinearLayout
        implements View.OnClickListener {

    protected final LayoutInflater inflater;
    /**
     * Items are matched by equals() in updateItem, addItem and removeItem, so the first equal
     * entry is the one replaced or removed.
     */
    public List<T> items = new ArrayList<>();
    /**
     * Holds the last limit passed to setupViews and starts at 0, so before setupViews is called,
     * addItem and removeItem rebuild with no children.
     */
    public int visibleCount;

    public LinearLimitedSizeListView(Context context) {
        this(context, null);
    }

    public LinearLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.ui_divider_very_subtle));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Copies the given list into the backing list without touching child views; call setupViews
     * afterwards to show the new data.
     */
    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void updateItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            bindChild(index);
        }
    }

    /**
     * An equal item already present is swapped and rebound in place; a new item is appended and
     * all children are rebuilt, so it appears only if its position falls within visibleCount.
     */
    public void addItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            bindChild(index);
        } else {
            items.add(item);
            setupViews(visibleCount);
        }
    }

    public void removeItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            setupViews(visibleCount);
        }
    }

    public abstract int getItemLayoutId();

    public abstract void bindView(View rootView, T data, int position);

    public abstract boolean isItemClickable();

    /**
     * Example: with visibleCount 3 and 5 items, children are built for positions 0 to 2; with 2
     * items, only two children are built.
     */
    public void setupViews(int visibleCount) {
        this.visibleCount = visibleCount;
        removeAllViews();
        for (int i = 0, numItems = Math.min(visibleCount, items.size()); i < numItems; i++) {
            addItemView(i);
        }
    }

    /**
     * The guard skips items without a child view, such as position 4 when the limit produced only
     * 3 children.
     */
    protected void bindChild(int index) {
        if (index < getChildCount()) {
            bindView(getChildAt(index), items.get(index), index);
        }
    }

    private void addItemView(int index) {
        ContentItem item = items.get(index);
        View view = inflater.inflate(getItemLayoutId(), this, false);
        addView(view);

        bindView(view, (T) item, index);

        if (isItemClickable()) {
            view.setTag(index);
            view.setOnClickListener(this);
        }
    }

    /**
     * Reads the Integer tag set in addItemView, so this works only on children built while
     * isItemClickable() returned true.
     */
    public T getItem(View view) {
        int index = (Integer) view.getTag();
        return items.get(index);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
