/*
 * A setting row with a checkbox that reports repeat on or off to a listener. User toggles go to
 * onCheckedChanged and on to the listener. setToggleState updates the box without calling the
 * listener by detaching the stored change listener around setChecked. The checkbox comes from the
 * toggle stub layout, which getDisplayStateLayoutRes hands to the base constructor before binding.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.prirara.torraria.R;

public class AlarmRepeatToggleSettingView extends AlarmSettingView {

    @BindView(R.id.state_toggle)
    CheckBox stateToggleView;

    private RepeatChangedListener listener = RepeatChangedListener.NONE;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public AlarmRepeatToggleSettingView(final Context context,
                                        final AttributeSet attrs) {
        super(context, attrs);
        // Kept in a field so that setToggleState can reattach the same instance after muting it.
        checkedChangeListener = (buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked);
        setBackgroundResource(R.color.white);
        stateToggleView.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        listener.onRepeatChanged(isChecked);
    }

    public void setListener(RepeatChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getDisplayStateLayoutRes() {
        return R.layout.alarm_setting_toggle_state_stub;
    }

    public void setToggleState(final boolean state) {
        // Muting first stops a change made in code from looking like user input. For example,
        // setToggleState(true) on an unchecked box checks it and never calls
        // onRepeatChanged(true).
        stateToggleView.setOnCheckedChangeListener(null);
        stateToggleView.setChecked(state);
        stateToggleView.setOnCheckedChangeListener(checkedChangeListener);
    }

    public interface RepeatChangedListener {
        RepeatChangedListener NONE = RepeatChangedListener::ignore;

        static void ignore(final boolean ignore) {
            // do nothing
        }

        void onRepeatChanged(boolean repeat);
    }
}
