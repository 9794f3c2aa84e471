/*
 * Setting row that shows an extra subtitle line and has no state view, since it keeps the default
 * getDisplayStateLayoutRes of 0. The constructor makes the bound subtitle view visible.
 * setSubtitle and getSubtitle write and read its text as plain strings.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;

public class SubtitleAlarmSettingView extends AlarmSettingView {
    @BindView(R.id.subtitle)
    TextView subtitleTextView;

    public SubtitleAlarmSettingView(final Context context,
                                    final AttributeSet attrs) {
        super(context, attrs);

        subtitleTextView.setVisibility(VISIBLE);
    }

    public void setSubtitle(final String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    public String getSubtitle() {
        return subtitleTextView.getText().toString();
    }
}
