/*
 * Adds the time view binding to the base row bindings for AlarmTimeSettingView, after the base
 * constructor has run. The lookup is required, so a state layout without that id fails at bind
 * time. unbind clears alarmTimeView before calling the base unbind. A repeated unbind throws
 * because target is already null.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.view.View;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.alarm.ui.view.AlarmTimeView;

public class AlarmTimeSettingView_ViewBinding extends AlarmSettingView_ViewBinding {
    private AlarmTimeSettingView target;

    public AlarmTimeSettingView_ViewBinding(AlarmTimeSettingView target, View source) {
        super(target, source);

        this.target = target;

        target.alarmTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'alarmTimeView'", AlarmTimeView.class);
    }

    @Override
    public void unbind() {
        AlarmTimeSettingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.alarmTimeView = null;

        super.unbind();
    }
}
