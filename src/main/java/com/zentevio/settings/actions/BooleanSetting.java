package com.zentevio.settings.actions;

import com.zentevio.util.AppSettings;

import settingextra.SettingExtra;

/**
 * A settings switch stored as a boolean app setting at the given path, with the value it has
 * before the user first sets it; the listener hears each new value after it is stored.
 */
public class BooleanSetting implements SettingExtra<Boolean> {

    public interface OnValueUpdatedListener {
        void onValueUpdated(Boolean val);
    }

    private final String path;
    private final boolean defaultValue;
    private final OnValueUpdatedListener listener;

    public BooleanSetting(String path) {
        this(path, false, null);
    }

    public BooleanSetting(String path, OnValueUpdatedListener listener) {
        this(path, false, listener);
    }

    public BooleanSetting(String path, boolean defaultValue, OnValueUpdatedListener listener) {
        this.path = path;
        this.defaultValue = defaultValue;
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Boolean getData() {
        return AppSettings.contains(path) ? AppSettings.getBoolean(path) : defaultValue;
    }

    @Override
    public void setData(Boolean value) {
        AppSettings.putBoolean(path, value);
        if (listener != null) {
            listener.onValueUpdated(value);
        }
    }
}
