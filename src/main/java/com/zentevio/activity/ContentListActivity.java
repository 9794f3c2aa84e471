/*
 * Base for screens that show a paged list of content items. Subclasses supply page loading, the
 * total count, item views and click handling. The inner adapter forwards each of those callbacks
 * to the matching method here, adding nothing beyond what its base adapter does. onCreate builds
 * the adapter before calling the superclass, so getAdapter() already returns it while the
 * superclass's onCreate runs.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import common.ClickableListItem;
import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.ListItemPair;
import common.LoadCallback;
import common.PageResult;

public abstract class ContentListActivity<SpecificContentType extends ContentItem> extends
        SwitchingContentListActivity<SpecificContentType> {
    /**
     * Set once in onCreate; getAdapter() returns null before then.
     */
    private ContentAdapterBase<SpecificContentType> pagingAdapter;

    public abstract void loadPage(int index, int pageSize,
            LoadCallback<PageResult<SpecificContentType>> loadCallback);

    public abstract int getTotalCount();

    public int getColumnCount() {
        // More than 15 items give 12 columns, otherwise 1. For example, 16 items give 12 columns
        // and 15 items give 1.
        return getTotalCount() > 15 ? 12 : 1;
    }

    public abstract void onItemClicked(SpecificContentType item, int index);

    /**
     * The adapter reports this value as its paging flag, so the default of false keeps paging off.
     */
    protected boolean invalidateAdapter() {
        return false;
    }

    /**
     * When a subclass returns true, the adapter builds items through createCustomItem, whose
     * default returns null.
     */
    public boolean rebuildHeaders() {
        return false;
    }

    public abstract ContentView createItemView(SpecificContentType item, int position);

    public ListItemPair createListItem(SpecificContentType item, int position) {
        // Pairs the subclass's view with the item's key from getItemKey.
        return new ListItemPair(createItemView(item, position), getItemKey(item));
    }

    public ClickableListItem createCustomItem(SpecificContentType item, int position) {
        return null;
    }

    protected boolean isSectionHeaderEnabled() {
        return true;
    }

    /**
     * The default appends every item; overriding it changes what the adapter's list receives.
     */
    protected void addItem(List<ClickableListItem> list, ClickableListItem item, SpecificContentType content) {
        list.add(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.pagingAdapter = new ContentListAdapter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ContentAdapterBase<SpecificContentType> getAdapter() {
        return this.pagingAdapter;
    }

    @Override
    public List<ClickableListItem> getItemList() {
        return null;
    }

    public class ContentListAdapter extends ContentAdapterBase<SpecificContentType> {
        public ContentListAdapter() {
            // getLoader() and isSearchEnabled() are called here, inside onCreate and before the
            // superclass's onCreate. Their results must not depend on anything that call sets up.
            super(ContentListActivity.this, ContentListActivity.this, ContentListActivity.this.getLoader(),
                    ContentListActivity.this.isSearchEnabled());
        }

        @Override
        public void loadPage(int index, int pageSize, LoadCallback<PageResult<SpecificContentType>> loadCallback) {
            ContentListActivity.this.loadPage(index, pageSize, loadCallback);
        }

        @Override
        protected ClickableListItem createAdapterItem(SpecificContentType data, int position) {
            // The subclass's rebuildHeaders() picks between its custom items and the base
            // adapter's items.
            return ContentListActivity.this.rebuildHeaders()
                    ? ContentListActivity.this.createCustomItem(data, position)
                    : super.createAdapterItem(data, position);
        }

        @Override
        public ContentView createItemView(SpecificContentType content, int index) {
            return ContentListActivity.this.createItemView(content, index);
        }

        @Override
        public int getTotalCount() {
            return ContentListActivity.this.getTotalCount();
        }

        @Override
        public int getColumnCount() {
            return ContentListActivity.this.getColumnCount();
        }

        @Override
        public void onItemClicked(SpecificContentType item, int index) {
            ContentListActivity.this.onItemClicked(item, index);
        }

        @Override
        protected void addItem(List<ClickableListItem> list, ClickableListItem adapterItem,
                SpecificContentType content) {
            ContentListActivity.this.addItem(list, adapterItem, content);
        }

        @Override
        public boolean isPagingEnabled() {
            // Paging follows invalidateAdapter(), which is false unless overridden.
            return ContentListActivity.this.invalidateAdapter();
        }

        @Override
        protected boolean isSectionHeaderEnabled() {
            return ContentListActivity.this.isSectionHeaderEnabled();
        }
    }

    /**
     * A click listener for views built outside the adapter; it hands its stored item and position
     * to onItemClicked.
     */
    public class ItemClickListener implements View.OnClickListener {
        private final ContentItem item;
        private final int position;

        public ItemClickListener(ContentItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            // The cast is unchecked, so the item given to the constructor must be of the list's
            // content type.
            ContentListActivity.this.onItemClicked((SpecificContentType) this.item, this.position);
        }
    }
}
