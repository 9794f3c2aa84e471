/*
 * Time step of the alarm details flow. It shows a time picker that follows the device's 12/24-hour
 * setting. When the action button is pressed, it stores the picked hour and minute in
 * SelectTimeViewModel and moves on, while the base fragment takes the title, the Next button text
 * and the layout from the resource getters.
 */
package com.zentevio.alarm.ui.details.selecttime;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.ui.details.BaseDetailsFragment;
import com.zentevio.view.CompatTimePicker;

public class SelectTimeFragment extends BaseDetailsFragment<SelectTimeViewModel> {
    @BindView(R.id.time_picker)
    CompatTimePicker timePicker;

    @Override
    protected Class<SelectTimeViewModel> getViewModelClass() {
        return SelectTimeViewModel.class;
    }

    /**
     * The loaded alarm is not applied to the picker here.
     */
    @Override
    protected void onAlarmLoaded(Alarm alarm) {
    }

    @Override
    protected void onActionClick() {
        // The time is set before proceed so that the next step sees the picked hour and minute.
        this.viewModel.setTime(this.timePicker.getHour(), this.timePicker.getMinute());
        this.viewModel.proceed();
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_select_time_title;
    }

    @Override
    protected int getDoneButtonRes() {
        return R.string.next;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_time_selection;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.timePicker.setIs24HourView(DateFormat.is24HourFormat(view.getContext()));
    }
}
