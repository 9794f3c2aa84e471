/*
 * Assigns and clears the three view fields of a BottomNavItemView. The constructor looks up each
 * id under the source view and stores it on the target, and unbind nulls them again.
 * ButterKnife.bind(this) in that class resolves to this binding.
 */
package com.zentevio.view.bottomnavigation.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class BottomNavItemView_ViewBinding implements Unbinder {

    private BottomNavItemView target;

    public BottomNavItemView_ViewBinding(BottomNavItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing or has another
        // view type, so the item layout must contain all three views.
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.bottom_nav_icon, "field 'iconImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.bottom_nav_title, "field 'titleTextView'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.bottom_nav_container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BottomNavItemView target = this.target;
        // A second unbind is rejected; the target reference is cleared first, so the fields below
        // are released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImageView = null;
        target.titleTextView = null;
        target.container = null;
    }
}
