/*
 * Binds AlarmViewHolder's time view, day text and toggle switch to the row view by id, each
 * checked for its expected type at bind time. unbind clears all three fields and the target once,
 * and throws if called again.
 */
package com.zentevio.alarm.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevio.alarm.ui.view.AlarmTimeView;

public class AlarmViewHolder_ViewBinding implements Unbinder {
    private AlarmViewHolder target;

    public AlarmViewHolder_ViewBinding(AlarmViewHolder alarmViewHolder, View view) {
        this.target = alarmViewHolder;
        alarmViewHolder.alarmTimeView = Utils.findRequiredViewAsType(view, R.id.time, "field 'alarmTimeView'", AlarmTimeView.class);
        alarmViewHolder.daysTextView = Utils.findRequiredViewAsType(view, com.prirara.torraria.R.id.tv_days, "field 'daysTextView'", TextView.class);
        alarmViewHolder.toggleSwitch = Utils.findRequiredViewAsType(view, com.prirara.torraria.R.id.toggle, "field 'toggleSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and then nulling the field makes the binding single-use, so
        // later calls see null and reach the exception.
        AlarmViewHolder alarmViewHolder = this.target;
        if (alarmViewHolder != null) {
            this.target = null;
            alarmViewHolder.alarmTimeView = null;
            alarmViewHolder.daysTextView = null;
            alarmViewHolder.toggleSwitch = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
