/*
 * A menu row that stays hidden until it is configured. setup or setupWithIntent fills in the
 * title, an analytics event and the intent to launch, and makes the row visible. A tap then tracks
 * the stored event and starts the stored intent, so setup must run before any click.
 */
package com.zentevio.mymusic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;

import common.Analytics;
import common.AnalyticsEvent;

public class MenuItemLayout extends FrameLayout {

    @Bind(R.id.title_tv)
    TextView titleTv;
    private Intent pendingIntent;
    private AnalyticsEvent pendingEvent;

    public MenuItemLayout(Context context) {
        this(context, null, 0);
    }

    public MenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(2130903490, this);
        ButterKnife.bind(this);
        // Hidden by default, so the row stays invisible until setupWithIntent runs.
        setVisibility(View.GONE);
    }

    public void setup(int titleRes, AnalyticsEvent analyticsEvent, Class<?> activityClass) {
        // Builds an explicit intent for activityClass from this view's context.
        setupWithIntent(titleRes, analyticsEvent, new Intent(getContext(), activityClass));
    }

    public void setupWithIntent(int titleRes, AnalyticsEvent analyticsEvent, Intent intent) {
        setVisibility(View.VISIBLE);
        titleTv.setText(titleRes);
        pendingEvent = analyticsEvent;
        pendingIntent = intent;
    }

    @OnClick
    public void openActivity() {
        Analytics.track(pendingEvent);
        getContext().startActivity(pendingIntent);
    }
}
