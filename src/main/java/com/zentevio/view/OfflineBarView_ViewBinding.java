/*
 * Binds OfflineBarView's two layout children and its SwitchCompat from source, and clears them
 * again in unbind, which may run only once.
 */
package com.zentevio.view;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class OfflineBarView_ViewBinding implements Unbinder {

    private OfflineBarView target;

    public OfflineBarView_ViewBinding(OfflineBarView target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, so these two fields need no cast; the toggle is
        // looked up with a type check.
        target.offlineToggleLayout = Utils.findRequiredView(source, R.id.offline_toggle_layout, "field 'offlineToggleLayout'");
        target.noConnectionLayout = Utils.findRequiredView(source, R.id.no_connection_layout, "field 'noConnectionLayout'");
        target.offlineToggle = Utils.findRequiredViewAsType(source, R.id.toggle_offline, "field 'offlineToggle'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        OfflineBarView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.offlineToggleLayout = null;
        target.noConnectionLayout = null;
        target.offlineToggle = null;
    }
}
