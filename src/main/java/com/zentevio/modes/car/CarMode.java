package com.zentevio.modes.car;

import android.content.Context;

import com.zentevio.modes.ModeType;
import com.zentevio.modes.ModesManager;

/**
 * Car mode's parts that the settings offer: its quick access, offered where car mode is.
 */
public class CarMode {

    private final Context context;

    public CarMode(Context context) {
        this.context = context;
    }

    public QuickAccess getQuickAccess() {
        return new QuickAccess();
    }

    /** The quick way into car mode, which the member can switch off in the mode preferences. */
    public class QuickAccess {
        public boolean isEnabled() {
            return ModesManager.isModeAvailable(ModeType.CAR, context);
        }
    }
}
