/*
 * A TimePicker whose hour and minute accessors work on platforms both before and after
 * Marshmallow. On Marshmallow or later, as reported by CompatUtil, each accessor calls the
 * framework getHour, setHour, getMinute or setMinute. On older platforms it calls getCurrentHour,
 * setCurrentHour, getCurrentMinute or setCurrentMinute instead.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

import com.zentevio.util.CompatUtil;

public class CompatTimePicker extends TimePicker {

    public CompatTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getHour() {
        if(isFrameworkPickerSupported()) {
            return super.getHour();
        } else {
            // getCurrentHour returns an Integer, unboxed here to the same 0 to 23 hour that
            // getHour gives.
            return getCurrentHour();
        }
    }

    @Override
    public void setHour(int hour) {
        if(isFrameworkPickerSupported()) {
            super.setHour(hour);
        } else {
            setCurrentHour(hour);
        }
    }

    @Override
    public int getMinute() {
        if(isFrameworkPickerSupported()) {
            return super.getMinute();
        } else {
            return getCurrentMinute();
        }
    }

    @Override
    public void setMinute(int minutes) {
        if(isFrameworkPickerSupported()) {
            super.setMinute(minutes);
        } else {
            // Minutes use the same 0 to 59 range on both paths.
            setCurrentMinute(minutes);
        }
    }

    // Chooses between the framework hour/minute accessors and the older current-hour/minute ones.
    private boolean isFrameworkPickerSupported() {
        return CompatUtil.isMarshmallowOrLater();
    }


}
