/*
 * Binds SubtitleAlarmSettingView's subtitle view after the super constructor has set the base row
 * bindings. The lookup is required and this row inflates no state layout, so the shared row layout
 * itself must contain that id. unbind nulls subtitleTextView before the base unbind clears the
 * shared views, and it throws if called again.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SubtitleAlarmSettingView_ViewBinding extends AlarmSettingView_ViewBinding {
    private SubtitleAlarmSettingView target;

    public SubtitleAlarmSettingView_ViewBinding(SubtitleAlarmSettingView target, View source) {
        super(target, source);

        this.target = target;

        target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleTextView'",
                TextView.class);
    }

    @Override
    public void unbind() {
        SubtitleAlarmSettingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.subtitleTextView = null;

        super.unbind();
    }
}
