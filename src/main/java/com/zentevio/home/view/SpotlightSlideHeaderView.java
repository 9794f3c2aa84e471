/*
 * Inflates a header layout into this frame, binds its title text view, and shows a title taken
 * from an XML attribute when one is set; setTitle can replace it at any time afterward.
 */
package com.zentevio.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.zentevio.AppStyleables;

public class SpotlightSlideHeaderView extends FrameLayout {
    @BindView(R.id.title)
    TextView titleTv;

    public SpotlightSlideHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotlightSlideHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before binding, because the title view is looked up among the
        // children added here.
        LayoutInflater.from(context).inflate(com.prirara.torraria.R.layout.view_spotlight_slide_header, this);

        ButterKnife.bind(this);

        // Runs last, since titleTv stays null until ButterKnife.bind has filled it.
        applyTitleAttribute(context, attrs);
    }

    private void applyTitleAttribute(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        String title = null;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.SpotlightSlideHeaderView, 0, 0);
        try {
            title = ta.getString(0);
        } finally {
            ta.recycle();
        }

        // A missing or empty attribute leaves the text that the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int titleId) {
        titleTv.setText(titleId);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
