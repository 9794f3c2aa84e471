/*
 * Binds a ListenerNetworkActivity's recycler view, progress bar and error text to views found by
 * id in a source view, and clears those three fields in unbind. Construction throws if any id is
 * missing or has the wrong view type, and a second unbind throws IllegalStateException.
 */
package com.zentevio.profile.listenernetwork;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.profile.listenernetwork.recycler.ListenerNetworkRecyclerView;

public class ListenerNetworkActivity_ViewBinding implements Unbinder {
    private ListenerNetworkActivity target;

    public ListenerNetworkActivity_ViewBinding(ListenerNetworkActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommended_music_recycler_view, "field 'recyclerView'", ListenerNetworkRecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ListenerNetworkActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first makes any later unbind call fail the check above.
        this.target = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.errorMessage = null;
    }
}
