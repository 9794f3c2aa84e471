package com.zentevio.util;

import android.os.Bundle;

import java.util.Map;

import common.ClickableListItem;

/** The settings a content list screen opens with: a menu row names its screen and those settings. */
public class ContentListSettings {

    /**
     * A menu row titled titleRes that opens screen with the settings as its extras (true/false
     * values as booleans, the others as text).
     */
    public static ClickableListItem createEntry(int titleRes, Class<?> screen, Map<String, ?> settings) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, ?> setting : settings.entrySet()) {
            if (setting.getValue() instanceof Boolean) {
                extras.putBoolean(setting.getKey(), (Boolean) setting.getValue());
            } else {
                extras.putString(setting.getKey(), String.valueOf(setting.getValue()));
            }
        }
        return new ClickableListItem(titleRes, screen, extras);
    }
}
