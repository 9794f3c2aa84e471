/*
 * Binds SelectTimeFragment's time picker to the view with id time_picker, and fails at bind time
 * if that view is absent or is not a CompatTimePicker. unbind clears the field and the target, and
 * a second unbind throws.
 */
package com.zentevio.alarm.ui.details.selecttime;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.CompatTimePicker;

public class SelectTimeFragment_ViewBinding implements Unbinder {
    private SelectTimeFragment target;

    public SelectTimeFragment_ViewBinding(SelectTimeFragment selectTimeFragment, View view) {
        this.target = selectTimeFragment;
        selectTimeFragment.timePicker = Utils.findRequiredViewAsType(view, R.id.time_picker, "field 'timePicker'", CompatTimePicker.class);
    }

    @Override
    public void unbind() {
        SelectTimeFragment selectTimeFragment = this.target;
        if (selectTimeFragment != null) {
            // Nulling target is what makes a repeat call reach the exception.
            this.target = null;
            selectTimeFragment.timePicker = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
