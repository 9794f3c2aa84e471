package com.zentevio.settings.actions;

import settingextra.SettingExtra;

/**
 * A settings switch whose value lives elsewhere (the row shows the value it was built with); each
 * change goes to the listener, which stores it.
 */
public class BooleanPreferenceAction implements SettingExtra<Boolean> {

    public interface BooleanValueListener {
        void onValueUpdated(Boolean val);
    }

    private boolean value;
    private final BooleanValueListener listener;

    public BooleanPreferenceAction(boolean value, BooleanValueListener listener) {
        this.value = value;
        this.listener = listener;
    }

    @Override
    public Boolean getData() {
        return value;
    }

    @Override
    public void setData(Boolean value) {
        this.value = value;
        listener.onValueUpdated(value);
    }
}
