package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.content.ContentItem;

/**
 * A short list of content rows (LinearLimitedSizeListView) under the names that its subclasses
 * override: bindItem for a row, getListItemLayoutResId for its layout, onClick for a tap, and
 * getItemAt for the item of a row. showsDivider tells whether rows are divided.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseListView extends LinearLimitedSizeListView {

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowDividers(showsDivider() ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    protected abstract void bindItem(View view, ContentItem content, int position);

    protected abstract boolean showsDivider();

    protected abstract int getListItemLayoutResId();

    /** The layout of a row that shows two items; the rows here show one each. */
    protected abstract int getTwinListItemLayoutResId();

    @Override
    public int getItemLayoutId() {
        return getListItemLayoutResId();
    }

    @Override
    public void bindView(View rootView, ContentItem data, int position) {
        bindItem(rootView, data, position);
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    protected ContentItem getItemAt(View view) {
        return getItem(view);
    }
}
