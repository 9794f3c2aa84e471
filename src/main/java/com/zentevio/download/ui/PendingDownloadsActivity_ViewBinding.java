/*
 * Connects PendingDownloadsActivity's three @BindView fields to views found under a root view, and
 * clears them again on unbind. The constructor fills the fields, and unbind resets them to null
 * and releases the target.
 */
package com.zentevio.download.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PendingDownloadsActivity_ViewBinding implements Unbinder {

    private PendingDownloadsActivity target;

    public PendingDownloadsActivity_ViewBinding(PendingDownloadsActivity target, View source) {
        this.target = target;

        // Each lookup is a required one, and the field name in the message identifies which id was
        // missing from the layout.
        target.pendingDownloadsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pending_downloads, "field 'pendingDownloadsRecyclerView'", RecyclerView.class);
        target.emptyContentLayout = Utils.findRequiredView(source, R.id.layout_empty_content, "field 'emptyContentLayout'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        PendingDownloadsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call fails with "Bindings
        // already cleared." instead of quietly doing nothing.
        this.target = null;

        target.pendingDownloadsRecyclerView = null;
        target.emptyContentLayout = null;
        target.loadingView = null;
    }
}
