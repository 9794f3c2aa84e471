/*
 * Setting row whose state area is the alarm_setting_time_stub layout, which holds an AlarmTimeView
 * that the binding connects. setupAlarmTime passes the alarm straight to that view, so it works
 * only after construction has bound it.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.R;

import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.ui.view.AlarmTimeView;

public class AlarmTimeSettingView extends AlarmSettingView {

    @BindView(R.id.time)
    AlarmTimeView alarmTimeView;

    public AlarmTimeSettingView(final Context context,
                                final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupAlarmTime(final Alarm alarm) {
        alarmTimeView.setupTime(alarm);
    }

    @Override
    protected int getDisplayStateLayoutRes() {
        return com.prirara.torraria.R.layout.alarm_setting_time_stub;
    }
}
