/*
 * Wires TabsActivity's pager and tab bar to views found in the given root, failing if either is
 * missing or of the wrong type, and clears them again in unbind. The first unbind drops the
 * target, so a second one throws.
 */
package com.zentevio.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prirara.torraria.R;

public class TabsActivity_ViewBinding implements Unbinder {
    private TabsActivity target;

    public TabsActivity_ViewBinding(TabsActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        TabsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.tabLayout = null;
    }
}
