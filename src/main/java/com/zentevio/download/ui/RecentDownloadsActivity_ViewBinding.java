/*
 * Looks up the recycler list, the empty-content layout and the loading view in the given root view
 * and stores them in the activity's fields, then clears those fields again on unbind. Each lookup
 * is required, so a layout that lacks one of these ids fails when the binding is built rather than
 * later.
 */
package com.zentevio.download.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class RecentDownloadsActivity_ViewBinding implements Unbinder {

    private RecentDownloadsActivity target;

    public RecentDownloadsActivity_ViewBinding(RecentDownloadsActivity target, View source) {
        this.target = target;

        // Only the recycler list is type-checked; the empty layout and loading view are kept as
        // plain Views.
        target.recentDownloadsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recent_downloads, "field 'recentDownloadsRecyclerView'", RecyclerView.class);
        target.emptyContentLayout = Utils.findRequiredView(source, R.id.layout_empty_content, "field 'emptyContentLayout'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        RecentDownloadsActivity target = this.target;
        // A second unbind finds target already null and throws, so the bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recentDownloadsRecyclerView = null;
        target.emptyContentLayout = null;
        target.loadingView = null;
    }
}
