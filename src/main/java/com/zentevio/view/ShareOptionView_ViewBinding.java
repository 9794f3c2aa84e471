/*
 * Binds ShareOptionView's icon and label views from source with a type check on each, and nulls
 * them in unbind, which throws if called a second time.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareOptionView_ViewBinding implements Unbinder {

    private ShareOptionView target;

    public ShareOptionView_ViewBinding(ShareOptionView target, View source) {
        this.target = target;

        // The icon id comes from butterknife.R and the label id from the app's R, matching the ids
        // in the @BindView annotations.
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.label, "field 'labelTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareOptionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImageView = null;
        target.labelTextView = null;
    }
}
