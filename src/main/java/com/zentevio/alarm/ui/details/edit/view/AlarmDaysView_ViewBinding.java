/*
 * Fills AlarmDaysView's dayCircleDiameter with the alarm_day_circle_diameter dimension as a whole
 * pixel size, read through the given context. The View constructor only forwards the source's
 * context. No view references are kept, so unbind has nothing to clear.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.prirara.torraria.R;

public class AlarmDaysView_ViewBinding implements Unbinder {
    @Deprecated
    public AlarmDaysView_ViewBinding(AlarmDaysView target, View source) {
        this(target, source.getContext());
    }

    public AlarmDaysView_ViewBinding(final AlarmDaysView target, final Context context) {
        target.dayCircleDiameter = context.getResources()
                                          .getDimensionPixelSize(R.dimen.alarm_day_circle_diameter);
    }

    @Override
    public void unbind() {
        // nothing to do
    }
}
