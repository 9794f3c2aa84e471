/*
 * Hosts a content list with stub overrides so it can be driven without real item views or page
 * loads. `loadPage` keeps the callback it is given and never calls it, so no page result is
 * delivered from this class. `setHeaderView` records a header view, posts a `SetHeaderViewTask`
 * through the handler made in `onCreate`, and blocks the caller on a private lock.
 * `createHeaderViews` then appends that recorded view to the superclass headers.
 */
package com.zentevio.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zentevio.activity.ContentListActivity;

import java.util.List;

import com.zentevio.content.ContentItem;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import app.SetHeaderViewTask;

public class ContentListActivityTestHarnessActivity extends ContentListActivity<ContentItem> {
    private LoadCallback<PageResult<ContentItem>> resultCallback;
    private Handler handler;
    private int pageSize = 10;
    private String emptyMessage = "no items";
    private View headerView;
    
    /**
     * Passes the given list to `setHeaderViews` on the activity.
     */
    public static void addItems(ContentListActivityTestHarnessActivity activity, List items) {
        activity.setHeaderViews(items);
    }
    
    @Override
    public void onCreate(Bundle instance) {        
        // The handler is bound to the thread running `onCreate`, so tasks posted through it run on
        // that thread. `setHeaderView` needs this handler, so it must be called after `onCreate`.
        handler = new Handler();
        super.onCreate(instance);
    }
    
    @Override
    public ContentView createItemView(ContentItem item, int index) {
        return ContentView.EMPTY;
    }

    @Override
    public String getItemKey(ContentItem item) {
        return null;
    }

    @Override
    public void loadPage(int page, int pageSize,
            LoadCallback<PageResult<ContentItem>> callback) {
        resultCallback = callback;
        
    }

    @Override
    public int getTotalCount() {
        // Reports the fixed page size of 10 as the total item count.
        return pageSize;
    }
    
    @Override
    public List<View> createHeaderViews() {
        List<View> views = super.createHeaderViews();
        // Adds the header from `setHeaderView` only when one has been set; otherwise the
        // superclass list is returned as is.
        if (headerView != null) views.add(headerView);
        return views;
    }
    
    public void setHeaderView(View v) {
        headerView = v;
        // Each call gets a fresh lock shared only with its own task, so concurrent calls never
        // wake each other. `wait` returns when the lock is notified or after 2000 ms, whichever
        // comes first. If this runs on the handler's own thread, the posted task cannot start
        // until the wait ends.
        Object lock = new Object();
        handler.post(new SetHeaderViewTask(this, v, lock));
        // Wait up to two seconds for the posted task on the UI thread
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (Exception e) {}
        }
    }
    


    @Override
    protected boolean invalidateAdapter() {
        return true;
    }


    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return emptyMessage;
    }
    
    @Override
    public void onItemClicked(ContentItem item, int index) {
        
    }


    public int getHeaderCount() {
        return 0;
    }

}
