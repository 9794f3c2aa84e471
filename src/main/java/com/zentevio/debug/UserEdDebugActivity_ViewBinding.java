/*
 * Binds the root LinearLayout of UserEdDebugActivity by id and releases it on unbind, which may
 * run only once.
 */
package com.zentevio.debug;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class UserEdDebugActivity_ViewBinding implements Unbinder {
    private UserEdDebugActivity target;

    public UserEdDebugActivity_ViewBinding(UserEdDebugActivity target, View source) {
        this.target = target;
        // The lookup throws if R.id.root is missing or is not a LinearLayout, so the layout must
        // provide one.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    }

    public void unbind() {
        UserEdDebugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.root = null;
    }
}
