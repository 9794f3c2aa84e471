/*
 * Fills AlarmSettingView's icon and title views from the source view tree, and its three spacing
 * fields from resources as whole pixel sizes. Subclass bindings call this constructor first and
 * this unbind last, so the base fields are set before theirs and cleared after. unbind nulls only
 * the view fields and leaves the int dimensions. Calling it twice throws because target is cleared
 * on the first call.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlarmSettingView_ViewBinding implements Unbinder {
    private AlarmSettingView target;

    public AlarmSettingView_ViewBinding(AlarmSettingView target, View source) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'",
                ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'",
                TextView.class);

        Resources res = source.getContext().getResources();
        target.minHeight = res.getDimensionPixelSize(com.prirara.torraria.R.dimen.alarm_setting_min_height);
        target.paddingStandard = res.getDimensionPixelSize(com.prirara.torraria.R.dimen.padding_standard);
        target.paddingSmall = res.getDimensionPixelSize(com.prirara.torraria.R.dimen.padding_small);
    }

    @Override
    public void unbind() {
        AlarmSettingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iconImageView = null;
        target.titleTextView = null;
    }
}
