/*
 * Row of the alarm list. bind shows an alarm's time, a day label and an enabled switch, and dims
 * the time and days when the alarm is off. When the user flips the switch, the holder writes the
 * new state into the bound alarm, restyles the row and reports the change through
 * AlarmToggleListener. Programmatic switch updates detach the listener first, so they never count
 * as user toggles.
 */
package com.zentevio.alarm.ui.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.R;

import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.ui.view.AlarmTimeView;
import com.zentevio.alarm.util.AlarmDayUtils;
import com.zentevio.recycler.BaseViewHolder;

public class AlarmViewHolder extends BaseViewHolder {
    @BindView(R.id.time)
    AlarmTimeView alarmTimeView;
    /**
     * Held in a field so updateToggle can reattach the same listener after every programmatic
     * change.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = (compoundButton, isChecked) -> onCheckedChanged(compoundButton, isChecked);
    @BindView(com.prirara.torraria.R.id.tv_days)
    TextView daysTextView;
    private AlarmToggleListener listener = AlarmToggleListener.EMPTY_LISTENER;
    @BindView(com.prirara.torraria.R.id.toggle)
    SwitchCompat toggleSwitch;

    public interface AlarmToggleListener {
        /**
         * No-op default, so listener calls need no null check before the constructor sets a
         * listener.
         */
        public static final AlarmToggleListener EMPTY_LISTENER = new AlarmToggleListener() {
            @Override
            public void onAlarmActivated(Alarm alarm) {
            }

            @Override
            public void onAlarmDeactivated(Alarm alarm) {
            }
        };

        void onAlarmActivated(Alarm alarm);

        void onAlarmDeactivated(Alarm alarm);
    }

    @Override
    protected void bindItem(Object obj) {
        bind((Alarm) obj);
    }

    AlarmViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, AlarmToggleListener alarmToggleListener) {
        super(layoutInflater, viewGroup, com.prirara.torraria.R.layout.list_item_alarm);
        this.listener = alarmToggleListener;
    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        onToggled(isChecked);
    }

    protected void bind(Alarm alarm) {
        this.alarmTimeView.setupTime(alarm);
        this.daysTextView.setText(getDaysText(alarm));
        setControlsEnabled(alarm.enabled);
    }

    /**
     * Checks run in order and the first match wins, so an alarm matching both today and every day
     * shows the today label; only when none match are the days formatted from alarm.days.
     */
    private String getDaysText(Alarm alarm) {
        if (AlarmDayUtils.isToday(alarm)) {
            return getContext().getString(com.prirara.torraria.R.string.alarm_today);
        }
        if (AlarmDayUtils.isTomorrow(alarm)) {
            return getContext().getString(com.prirara.torraria.R.string.alarm_tomorrow);
        }
        if (AlarmDayUtils.isEveryDay(alarm)) {
            return getContext().getString(com.prirara.torraria.R.string.alarm_every_day);
        }
        return AlarmDayUtils.formatDays(alarm.days);
    }

    /**
     * Called from both bind and user toggles. It ends in updateToggle, which re-sets the switch
     * without re-entering onToggled.
     */
    private void setControlsEnabled(boolean enabled) {
        this.alarmTimeView.setEnabled(enabled);
        this.daysTextView.setEnabled(enabled);
        updateToggle(enabled);
    }

    private void updateToggle(boolean checked) {
        // Detach the listener so that setting the state is not reported as a user toggle.
        this.toggleSwitch.setOnCheckedChangeListener(null);
        this.toggleSwitch.setChecked(checked);
        this.toggleSwitch.setOnCheckedChangeListener(this.checkedListener);
    }

    private void onToggled(boolean enabled) {
        // With no bound item there is no alarm to change, so the toggle is ignored. The alarm
        // object is edited in place, so a later rebind of the same instance shows the new state.
        if (this.item != null) {
            ((Alarm) this.item).enabled = enabled;
            setControlsEnabled(enabled);
            if (enabled) {
                this.listener.onAlarmActivated((Alarm) this.item);
            } else {
                this.listener.onAlarmDeactivated((Alarm) this.item);
            }
        }
    }
}
