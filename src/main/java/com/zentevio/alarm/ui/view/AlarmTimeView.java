/*
 * Shows an alarm's time in a TimeView whose layout is view_alarm_time; the alarm's hour and minute
 * become a Date that is handed to the inherited setupTime, and the binding class fills the two
 * text fields.
 */
package com.zentevio.alarm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.util.time.TimeFormatter;
import com.zentevio.view.TimeView;

import java.util.Date;

public class AlarmTimeView extends TimeView {

    @BindView(R.id.tv_time)
    TextView timeTextView;

    @BindView(R.id.tv_time_am_pm)
    TextView amPmTextView;

    public AlarmTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTime(Alarm alarm) {
        Date dateTime = TimeFormatter.toCalendar(alarm.hour, alarm.minute).getTime();
        this.setupTime(dateTime);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_alarm_time;
    }

}
