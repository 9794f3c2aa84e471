package com.zentevio.settings;

import settingextra.SettingExtra;

/**
 * A settings row with a switch that isn't a stored setting: switching it on or off runs the
 * listener's action (e.g. connecting the account to Facebook).
 */
public class ToggleSettingsItem extends SettingItem {

    public interface ToggleListener {
        void onToggledOn();

        void onToggledOff();
    }

    public ToggleSettingsItem(boolean isOn, ToggleListener listener) {
        setExtra(this, new SettingExtra<Boolean>() {
            private boolean on = isOn;

            @Override
            public Boolean getData() {
                return on;
            }

            @Override
            public void setData(Boolean value) {
                on = Boolean.TRUE.equals(value);
                if (on) {
                    listener.onToggledOn();
                } else {
                    listener.onToggledOff();
                }
            }
        });
    }
}
