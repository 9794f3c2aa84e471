/*
 * Binds the toolbar and event list of ReportedEventsDebugActivity from its root view and nulls
 * both on unbind.
 */
package com.zentevio.debug;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ReportedEventsDebugActivity_ViewBinding implements Unbinder {
    private ReportedEventsDebugActivity target;

    public ReportedEventsDebugActivity_ViewBinding(ReportedEventsDebugActivity target, View source) {
        this.target = target;
        // Both lookups fail with an exception naming the field if the id is absent or the view is
        // of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    public void unbind() {
        ReportedEventsDebugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first turns a second unbind into the IllegalStateException above.
        this.target = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
