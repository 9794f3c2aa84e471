/*
 * Binds the toggle row's stateToggleView on top of the base row bindings, which the super
 * constructor sets first. The lookup is required, so the inflated state layout must contain
 * state_toggle. unbind clears this class's field and then hands over to the base unbind. A second
 * unbind throws because target is already null.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class AlarmRepeatToggleSettingView_ViewBinding extends AlarmSettingView_ViewBinding {
    private AlarmRepeatToggleSettingView target;

    public AlarmRepeatToggleSettingView_ViewBinding(AlarmRepeatToggleSettingView target, View source) {
        super(target, source);

        this.target = target;

        target.stateToggleView = Utils.findRequiredViewAsType(source, R.id.state_toggle, "field 'stateToggleView'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AlarmRepeatToggleSettingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.stateToggleView = null;

        super.unbind();
    }
}
