/*
 * Assigns TimeView's two TextView fields from views found by id in a source view, and clears them
 * on unbind. findRequiredViewAsType receives a field description that it uses in its error message
 * when a view is missing or of the wrong type.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class TimeView_ViewBinding implements Unbinder {

    private TimeView target;

    public TimeView_ViewBinding(TimeView target, View source) {
        this.target = target;
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTextView'", TextView.class);
        target.amPmTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'amPmTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        final TimeView target = this.target;
        // Unbinding may happen only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextView = null;
        target.amPmTextView = null;
    }
}
