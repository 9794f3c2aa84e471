package com.zentevio.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

import o.ContentHeader;



/**
 * Scroll view that is aware of its child item views and calls the visibility
 * callback when an item comes into view or leaves it.
 * 
 */
public class LazyLoadingHorizontalScrollView extends HorizontalScrollView {
    /**
     * One callback per item index. A null entry is skipped by show and hide.
     */
    private final ItemVisibilityCallback itemCallbacks[];
    /**
     * Item widths in pixels, set by setItemWidth. An unset entry is 0, so that item takes up no
     * space in the position sums.
     */
    private final int itemWidths[];
    /**
     * Fixed when the view is built. Scrolling is measured against this value, not the view's
     * actual width.
     */
    private final int viewportWidth;
    private ContentHeader header;

    /**
     * Constructor.
     * 
     * @param context
     *            the context object.
     * @param viewportWidth
     *            the width of the viewport used to decide if an item become
     *            visible or not.
     * @param itemCount
     *            the number of items inside this scroll view.
     */
    public LazyLoadingHorizontalScrollView(final Context context, final int viewportWidth,
            final int itemCount) {
        super(context);
        itemWidths = new int[itemCount];
        itemCallbacks = new ItemVisibilityCallback[itemCount];
        this.viewportWidth = viewportWidth;
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Hide all items.
     */
    public void hideAllItems() {
        for (int i = 0; i < itemCallbacks.length; i++) {
            if (itemCallbacks[i] != null && itemCallbacks[i].isVisible()) {
                hideItem(i);
            }
        }
    }

    /**
     * Try to notify on the visibility change of the items again.
     */
    public void refresh() {
        // Old and new positions are equal, so this only re-runs the visibility pass at the current
        // scroll.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    /**
     * Set an item width for the item with the specified index.
     * 
     * @param index
     *            the index of the item with the given width.
     * @param width
     *            the width of the item.
     */
    public void setItemWidth(final int index, final int width) {
        itemWidths[index] = width;
    }

    /**
     * Set the visibility callback for the item with given index.
     * 
     * @param index
     *            the index of the item.
     * @param callback
     *            the callback called on change of visibility.
     */
    public void setOnVisibilityChangedListener(final int index,
            final ItemVisibilityCallback callback) {
        // Any callback already at this index is replaced without an onHide call.
        itemCallbacks[index] = callback;
        // Check its visibility as well
        final int windowLeft = getScrollX() + viewportWidth;
        int itemLeft = 0;
        // Item lefts are running sums of the widths, so items up to index need their widths set
        // first. With viewport 300, scroll 0 and widths of 100, item 3 starts at 300 and is
        // hidden. Items 0 to 2 show.
        for (int i = 0; i <= index; i++) {
            // Item hidden
            if (itemLeft >= windowLeft) {
                // Only the left edge against the far edge of the viewport is tested here. onShow
                // is then called directly, even if the callback was already marked visible.
                callback.setVisible(false);
                return;
            }
            itemLeft += itemWidths[i];
        }
        callback.setVisible(true);
        callback.onShow();
    }

    @Override
    protected void onScrollChanged(final int scrollX, final int scrollY, final int oldScrollX,
            final int oldScrollY) {
        final int windowLeft = scrollX + viewportWidth;

        int itemLeft = 0;
        for (int i = 0; i < itemWidths.length; i++) {
            // With viewport 300 and scroll 150, a 100-wide item at 0 to 100 is hidden. Items
            // starting at 100 or 200 are shown. An item whose right edge equals the scroll
            // position still counts as visible.
            final int itemRight = itemLeft + itemWidths[i];

            // Item hidden
            if (itemRight < scrollX)
                hideItem(i);

            // Item visible
            else if (itemLeft < windowLeft)
                showItem(i);
            else
                hideItem(i);

            itemLeft = itemRight;
        }

        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    private void showItem(final int index) {
        final ItemVisibilityCallback callback = itemCallbacks[index];
        // Notifies only on a change from hidden to visible, so repeated scroll events don't repeat
        // onShow.
        if (callback != null && !callback.isVisible()) {
            callback.setVisible(true);
            callback.onShow();
        }
    }

    private void hideItem(final int index) {
        final ItemVisibilityCallback callback = itemCallbacks[index];
        if (callback != null && callback.isVisible()) {
            callback.setVisible(false);
            callback.onHide();
        }
    }

    public abstract static class ItemVisibilityCallback {
        /**
         * Starts hidden. Only the enclosing scroll view can change it, through the private setter.
         */
        private boolean visible = false;

        private void setVisible(final boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public abstract void onShow();

        public abstract void onHide();
    }

    public void setHeader(final ContentHeader header) {
        this.header = header;
    }
    
    public ContentHeader getHeader() {
        return header;
    }
    
}
