/*
 * Binds AlarmTimeView's time and AM/PM text fields after the parent TimeView binding has run, and
 * clears them again on unbind.
 */
package com.zentevio.alarm.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.TimeView_ViewBinding;

public class AlarmTimeView_ViewBinding extends TimeView_ViewBinding {

    private AlarmTimeView target;

    public AlarmTimeView_ViewBinding(AlarmTimeView target, View source) {
        super(target, source);

        this.target = target;

        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTextView'",
                TextView.class);
        target.amPmTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'amPmTextView'",
                TextView.class);
    }

    @Override
    public void unbind() {
        AlarmTimeView target = this.target;
        // Once target is null, a second unbind throws, so each binding is cleared only once; this
        // class's fields are cleared before the parent's unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextView = null;
        target.amPmTextView = null;

        super.unbind();
    }
}
