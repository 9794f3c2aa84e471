/*
 * Connects a SelectSongFragment to its inflated layout. The constructor finds the search box
 * frame, search box, recycler layout, offline bar and empty-message view by id, and stores each in
 * the fragment's fields. It then routes clicks on the retry view to onRetryClick. unbind reverses
 * this once, nulling those fields and detaching the click listener so the fragment no longer holds
 * the views.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class SelectSongFragment_ViewBinding implements Unbinder {
    private SelectSongFragment target;
    private View retryView;

    /**
     * Each required lookup throws when its id is absent, and the typed lookups also throw when the
     * view has another class, so a layout mismatch shows up at bind time.
     */
    public SelectSongFragment_ViewBinding(final SelectSongFragment selectSongFragment, View view) {
        this.target = selectSongFragment;
        selectSongFragment.searchBoxFrame = Utils.findRequiredView(view, R.id.search_box_frame, "field 'searchBoxFrame'");
        selectSongFragment.searchBoxView = Utils.findRequiredViewAsType(view, R.id.search_box, "field 'searchBoxView'", SearchBoxView.class);
        selectSongFragment.recyclerLayout = Utils.findRequiredViewAsType(view, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        selectSongFragment.offlineBar = Utils.findRequiredView(view, R.id.offline_bar, "field 'offlineBar'");
        selectSongFragment.emptyMessageView = Utils.findRequiredViewAsType(view, R.id.empty_message, "field 'emptyMessageView'", ContentLoadMessageView.class);
        // The retry view is kept in this binding only so unbind can remove its listener; the
        // fragment gets no field for it.
        this.retryView = Utils.findRequiredView(view, R.id.retry, "method 'onRetryClick'");
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // triggers onRetryClick once.
        this.retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                selectSongFragment.onRetryClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes the binding single-use, so a second unbind falls through to
        // the exception below.
        SelectSongFragment selectSongFragment = this.target;
        if (selectSongFragment != null) {
            this.target = null;
            selectSongFragment.searchBoxFrame = null;
            selectSongFragment.searchBoxView = null;
            selectSongFragment.recyclerLayout = null;
            selectSongFragment.offlineBar = null;
            selectSongFragment.emptyMessageView = null;
            this.retryView.setOnClickListener(null);
            this.retryView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
