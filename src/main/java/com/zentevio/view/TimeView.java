/*
 * Centred horizontal layout that shows a time, split into a main text and a separate AM/PM text
 * when the device uses 12-hour format. Each subclass supplies the layout through getLayoutResId.
 * The constructor inflates that layout into this view before ButterKnife binds the two TextViews,
 * so the layout must contain tv_time and tv_time_am_pm.
 */
package com.zentevio.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.util.time.TimeFormatter;

import java.util.Date;

public abstract class TimeView extends LinearLayout {

    @BindView(R.id.tv_time)
    TextView timeTextView;

    @BindView(R.id.tv_time_am_pm)
    TextView amPmTextView;

    public TimeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutResId runs from this constructor, before the subclass's own fields are
        // initialised, so it must not depend on them.
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setupTime(final Date time) {
        if (DateFormat.is24HourFormat(getContext())) {
            // INVISIBLE rather than GONE, so the AM/PM view still takes up its space.
            amPmTextView.setVisibility(INVISIBLE);
            timeTextView.setText(TimeFormatter.format24HourTime(time));
        } else {
            amPmTextView.setVisibility(VISIBLE);
            final String formattedTime = TimeFormatter.format12HourTime(time);
            // Expects a space between time and marker. For example, "7:30 PM" becomes "7:30" in
            // the time view and "PM" in the AM/PM view.
            final int separatorIndex = formattedTime.indexOf(" ");
            final String time12 = formattedTime.substring(0, separatorIndex);
            timeTextView.setText(time12);
            final int amPmStart = separatorIndex + 1;
            // If nothing follows the space, the AM/PM view keeps its previous text.
            if (amPmStart < formattedTime.length()) {
                final String amPm = formattedTime.substring(amPmStart);
                amPmTextView.setText(amPm);
            }
        }
    }

    protected abstract int getLayoutResId();

    @Override
    public void setEnabled(final boolean enabled) {
        // Only the two children change state; super is not called, so this layout's own enabled
        // flag stays as it was.
        timeTextView.setEnabled(enabled);
        amPmTextView.setEnabled(enabled);
    }
}
