/*
 * Fills each view field of SwipeableAlarmClockView by finding its id under the given source view,
 * using a typed lookup for fields that need a specific View subclass. unbind nulls the same fields
 * again. Binding has to happen before the view reads any field, and unbind works only once per
 * instance.
 */
package com.zentevio.alarm.ui.activation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SwipeableAlarmClockView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards, which marks the bindings as cleared.
     */
    private SwipeableAlarmClockView target;

    public SwipeableAlarmClockView_ViewBinding(SwipeableAlarmClockView target, View source) {
        this.target = target;

        // Fails with an error naming the field if the id is missing or the view has the wrong
        // type.
        target.snoozeTextView = Utils.findRequiredViewAsType(source, R.id.tv_alarm_snooze, "field 'snoozeTextView'", TextView.class);
        target.snoozeView = Utils.findRequiredView(source, R.id.alarm_snooze, "field 'snoozeView'");
        target.dismissTextView = Utils.findRequiredViewAsType(source, R.id.tv_alarm_dismiss, "field 'dismissTextView'", TextView.class);
        target.dismissView = Utils.findRequiredView(source, R.id.alarm_dismiss, "field 'dismissView'");
        target.clockView = Utils.findRequiredView(source, R.id.alarm_clock, "field 'clockView'");
        target.clockImageView = Utils.findRequiredViewAsType(source, R.id.alarm_clock_image, "field 'clockImageView'", ImageView.class);
        target.swipeDirectionLeft = Utils.findRequiredViewAsType(source, R.id.swipe_direction_left, "field 'swipeDirectionLeft'", DirectionView.class);
        target.swipeDirectionRight = Utils.findRequiredViewAsType(source, R.id.swipe_direction_right, "field 'swipeDirectionRight'", DirectionView.class);
        target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.tv_alarm_instructions, "field 'instructionsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SwipeableAlarmClockView target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the references to the child views.
        target.snoozeTextView = null;
        target.snoozeView = null;
        target.dismissTextView = null;
        target.dismissView = null;
        target.clockView = null;
        target.clockImageView = null;
        target.swipeDirectionLeft = null;
        target.swipeDirectionRight = null;
        target.instructionsTextView = null;
    }
}
