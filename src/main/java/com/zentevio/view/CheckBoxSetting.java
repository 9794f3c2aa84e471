/*
 * A checkbox bound to a boolean in AppSettings, whose key comes from its XML attribute. It loads
 * the saved value on creation and writes every later check change back under that key.
 */
package com.zentevio.view;

import com.zentevio.AppStyleables.AttrStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zentevio.util.AppSettings;

public class CheckBoxSetting extends AppCompatCheckBox {

    private String settingKey;

    public CheckBoxSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AttrStyleable.CheckBoxSetting);

        // A missing attribute gives null, which applySavedValue treats the same as an empty key.
        settingKey = ta.getString(0);

        applySavedValue();

        ta.recycle();
    }

    private void resetSetting() {
        // Clearing the key first means the following setChecked(false) stores nothing.
        settingKey = null;
        setChecked(false);
    }

    private void applySavedValue() {
        if (settingKey == null || "".equals(settingKey)) {
            resetSetting();
        }
        else {
            setChecked(AppSettings.getBoolean(settingKey));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // Without a key, including any call made before readAttributes sets one, only the visible
        // state changes.
        if (settingKey == null) return;

        AppSettings.putBoolean(settingKey, checked);
    }
}
